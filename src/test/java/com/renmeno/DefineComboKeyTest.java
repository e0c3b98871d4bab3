/*
 * Opens the combo key screen with a key in its intent, where each set bit shows as a ticked box,
 * and checks the key and which flag it returns from save, apply and cancel.
 */
package com.renmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefineComboKeyTest {

	private DefineComboKey open(int key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefineComboKey.class)
				.putExtra("combokey", key);
		return Robolectric.buildActivity(DefineComboKey.class, intent).setup().get();
	}

	@Test
	public void saveReturnsTheKeyOfTheTickedBoxes() {
		DefineComboKey screen = open(0x8800);
		assertTrue(((CheckBox) screen.findViewById(R.id.bit8000)).isChecked());
		assertFalse(((CheckBox) screen.findViewById(R.id.bit1000)).isChecked());
		// Starting from 0x8800, unticking 0x800 gives 0x8000 and ticking 0x1000 gives 0x9000.
		screen.findViewById(R.id.bit800).performClick();
		screen.findViewById(R.id.bit1000).performClick();

		screen.findViewById(R.id.save_combo_key_bn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(0x9000, result.getIntExtra("combokey", -1));
		assertEquals(1, result.getIntExtra("which", -1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void applyReturnsWhichZeroAndKeepsOnlyTheSixBits() {
		// Of 0x10000, 0x4000, 0x400 and 0x1, only 0x4000 and 0x400 come back as 0x4400, so bits
		// with no box are dropped.
		DefineComboKey screen = open(0x10000 | 0x4000 | 0x400 | 0x1);
		// bt_stname returns the key with which 0, where save returns which 1.
		screen.findViewById(R.id.bt_stname).performClick();
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(0x4400, result.getIntExtra("combokey", -1));
		assertEquals(0, result.getIntExtra("which", -1));
	}

	@Test
	public void cancelReturnsNothing() {
		DefineComboKey screen = open(0x1000);
		// Cancel ends the screen with RESULT_CANCELED.
		screen.findViewById(R.id.cancel_combo_key_bn).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}
}
