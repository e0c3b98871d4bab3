/*
 * Checks that the hotspot helper opens an access point with the game's SSID and fixed key, then
 * turns it off. It also checks that a failed open is passed to the listener as one message.
 */
package com.renmeno.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ConnectionCloserTest {
	final Context context = RuntimeEnvironment.getApplication();
	final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

	/**
	 * ShadowWifiAp gives the Robolectric WifiManager an access point that can be started and read
	 * back; the second test runs without it.
	 */
	@Test
	@Config(shadows = ShadowWifiAp.class)
	public void opensTheGameHotspotWithItsKeyAndClosesIt() {
		ConnectionCloser closer = new ConnectionCloser(context);
		assertTrue(closer.openHotspot("renmeno-hotspot"));
		assertTrue(closer.tryCreateAp(wifi));
		assertEquals("renmeno-hotspot", closer.getApConfiguration(wifi).SSID);
		// The pre-shared key is fixed by the helper, not passed in by the caller.
		assertEquals("2012110312123", closer.getApConfiguration(wifi).preSharedKey);
		assertTrue(closer.close());
		assertFalse(closer.isApEnabled(wifi));
	}

	@Test
	public void aRadioThatRefusesTheHotspotIsReportedToTheListener() {
		ConnectionCloser closer = new ConnectionCloser(context);
		List<String> told = new ArrayList<>();
		// Each failure message is added to the list, so exactly one entry means one report per
		// failed open.
		closer.setListener(told::add);
		assertFalse(closer.openHotspot("renmeno-hotspot"));
		assertEquals(List.of(context.getString(com.renmeno.R.string.hotspot_open_failed)), told);
	}
}
