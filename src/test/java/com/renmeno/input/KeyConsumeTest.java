/*
 * Runs the points store screen with the AppConnect balance set through a static test setter.
 * Unlocking saving, buying and removing ads are refused or granted according to that balance. The
 * offer-wall button either opens GetRenmenoPoint or, with no network, shows a dialog. Every click
 * idles the main looper, so toasts and label updates the screen posts there have run before the
 * assertions.
 */
package com.renmeno.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.renmeno.GetRenmenoPoint;
import com.renmeno.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KeyConsumeTest {

	@After
	public void noPoints() {
		AppConnect.setBalanceForTest(0);
	}

	private KeyConsume open() {
		KeyConsume store = Robolectric.buildActivity(KeyConsume.class,
				new Intent(RuntimeEnvironment.getApplication(), KeyConsume.class)).setup().get();
		// Idles once after setup so work posted during setup has run before the points label is
		// first read.
		shadowOf(Looper.getMainLooper()).idle();
		return store;
	}

	private void click(KeyConsume store, int id) {
		store.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unlockIsRefusedWithoutPointsAndGrantedFor100AndThePurchaseIsRefused() {
		KeyConsume store = open();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(store);
		TextView label = (TextView) store.findViewById(R.id.point_label);
		assertEquals("Points: 0", label.getText().toString());
		click(store, R.id.savefunction);
		assertEquals("Not enough points: 100 are needed", ShadowToast.getTextOfLatestToast());
		click(store, R.id.purchase);
		assertEquals("Purchase not completed: payment refused", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("PREF_IS_SAVEABLE", false));

		// The new balance only shows after refresh is tapped. Unlocking then spends all 100
		// points, so the label drops to 0, and removing ads, which also needs 100, is refused.
		AppConnect.setBalanceForTest(100);
		click(store, R.id.refresh);
		assertEquals("Points: 100", label.getText().toString());
		click(store, R.id.savefunction);
		assertEquals("Saving unlocked: 100 points spent", ShadowToast.getTextOfLatestToast());
		// The unlock sets both flags; checking only one would miss PREF_IS_BASE1.
		assertTrue(prefs.getBoolean("PREF_IS_SAVEABLE", false) && prefs.getBoolean("PREF_IS_BASE1", false));
		assertEquals("Points: 0", label.getText().toString());
		click(store, R.id.delad);
		assertEquals("Not enough points to remove ads: 100 are needed", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("PREF_IS_DELAD", false));

		click(store, R.id.fromad);
		assertEquals(GetRenmenoPoint.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheOfferWallShowsTheDialogWithItsTwoButtons() {
		KeyConsume store = open();
		ConnectivityManager cm = (ConnectivityManager) store.getSystemService(Context.CONNECTIVITY_SERVICE);
		// a Wi-Fi-only device, on Wi-Fi, has no mobile network info
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A null mobile entry with Wi-Fi connected still counts as online, so the offer wall opens
		// directly with no dialog.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		click(store, R.id.fromad);
		assertEquals(GetRenmenoPoint.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());

		// With both Wi-Fi and mobile reported disconnected, the offer wall is not opened. The
		// dialog's positive button opens the wireless settings instead.
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE })
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		click(store, R.id.fromad);

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("No network connection", shadowOf(dialog).getTitle().toString());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(store).getNextStartedActivity().getAction());
	}
}
