/*
 * Checks that HQManager keeps the chosen filter across runs. A first activity starts with hq0
 * checked; the test checks hq3, confirms and destroys the activity, then expects PREF_HQTYPE to
 * hold 3 and a second activity to start with hq3 checked.
 */
package com.renmeno.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.RadioButton;

import com.renmeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HQManagerTest {

	@Test
	public void storesTheChosenFilterAndShowsItNextTime() {
		ActivityController<HQManager> controller = Robolectric.buildActivity(HQManager.class).setup();
		HQManager screen = controller.get();
		assertTrue(((RadioButton) screen.findViewById(R.id.hq0)).isChecked());
		screen.findViewById(R.id.hq3).performClick();
		screen.findViewById(R.id.confirmhqbtn).performClick();
		assertTrue(screen.isFinishing());
		// The preference is read only after destroy, so the check holds whether the value is saved
		// on confirm or during teardown.
		controller.pause().stop().destroy();
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getInt("PREF_HQTYPE", 0));

		screen = Robolectric.buildActivity(HQManager.class).setup().get();
		assertTrue(((RadioButton) screen.findViewById(R.id.hq3)).isChecked());
	}
}
