/*
 * Checks that the WLAN host screen waits while WiFi is off and listens once a connected-network
 * broadcast arrives. At that point the title changes, the wait dialog closes and a multicast
 * channel exists. A pause releases the WiFi lock, and after destroy UDP port 7185 can be bound
 * again.
 */
package com.renmeno.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.renmeno.R;

import java.net.DatagramSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WlanMainTest {

	@Test
	public void waitsForWifiThenListensOnceTheNetworkIsUp() throws Exception {
		// Turning WiFi off first makes the screen start in its waiting state with the progress
		// dialog showing.
		Context app = RuntimeEnvironment.getApplication();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		Intent intent = new Intent(app, WlanMain.class).putExtra("filename", "/sdcard/kof97.zip")
				.putExtra("fileinfo", "King of Fighters 97").putExtra("romname", "kof97");
		ActivityController<WlanMain> controller = Robolectric.buildActivity(WlanMain.class, intent).setup();
		WlanMain main = controller.get();
		assertTrue(main.progressDialog.isShowing());

		NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, up));
		// The receiver runs only when the main looper is idled after the broadcast.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(app.getString(R.string.msg_hotspot_created), ((TextView) main.findViewById(R.id.title)).getText().toString());
		assertTrue(!main.progressDialog.isShowing());
		assertTrue(main.multicastChannel != null);
		controller.pause();
		// The WiFi lock is released on pause, not only on destroy.
		assertFalse(main.wifiLock.isHeld());
		controller.stop().destroy();
		// Binding 7185 throws if the screen still held that port after destroy, which fails the
		// test.
		new DatagramSocket(7185).close();
	}
}
