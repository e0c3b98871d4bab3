/*
 * Opens the settings screen and checks that it answers RESULT_CANCELED until a setting changes,
 * and RESULT_OK afterwards.
 */
package com.renmeno.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserPreferencesTest {

	@Test
	public void aChangedSettingIsStoredAndAnswersOk() {
		UserPreferences screen = Robolectric.buildActivity(UserPreferences.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		// Clicking row 0 stores true under PREF_LANDSCAPE_ROTATION and sets the result to OK.
		shadowOf(screen.getListView()).performItemClick(0);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("PREF_LANDSCAPE_ROTATION", false));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The touch code has one stick mode, so none is offered.
		assertNull(screen.findPreference("PREF_STICK_MODE"));
	}
}
