/*
 * Opens the combination key screen with four keys and an enable mask in its intent, ticks boxes,
 * and checks the masks it returns. The ok button returns which 1 and bt_stname returns which 0.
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
public class DefineCombinKeyActivityTest {

	private DefineCombinKeyActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefineCombinKeyActivity.class)
				.putExtra("CombinKey1", 0x1400).putExtra("CombinKey2", 0x8000)
				.putExtra("CombinKey3", 0).putExtra("CombinKey4", 0xFC00)
				.putExtra("keyenable", 0x2400);
		return Robolectric.buildActivity(DefineCombinKeyActivity.class, intent).setup().get();
	}

	private boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	@Test
	public void saveReturnsTheFourKeysAndTheEnableMask() {
		DefineCombinKeyActivity screen = open();
		// Each click toggles one bit of one key: key2 0x8000 gains 0x2000 to become 0xA000, key3 0
		// gains 0x800, and key1 0x1400 loses 0x400 to become 0x1000, while key4 and keyenable stay
		// as given.
		screen.findViewById(R.id.key2_2bit2000).performClick();
		screen.findViewById(R.id.key3_2bit800).performClick();
		screen.findViewById(R.id.key1_2bit400).performClick();

		screen.findViewById(R.id.btn_ok_for_combinekeys).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(0x1000, result.getIntExtra("CombinKey1", -1));
		assertEquals(0xA000, result.getIntExtra("CombinKey2", -1));
		assertEquals(0x800, result.getIntExtra("CombinKey3", -1));
		assertEquals(0xFC00, result.getIntExtra("CombinKey4", -1));
		assertEquals(0x2400, result.getIntExtra("keyenable", -1));
		assertEquals(1, result.getIntExtra("which", -1));
	}

	@Test
	public void enableBoxesShowTheInverseOfTheMask() {
		DefineCombinKeyActivity screen = open();
		// keyenable 0x2400 sets bits 0x400 and 0x2000, so those boxes are clear while 0x800 and
		// 0x4000 are ticked.
		assertFalse(checked(screen, R.id.enable1_2bit400));
		assertTrue(checked(screen, R.id.enable1_2bit800));
		assertFalse(checked(screen, R.id.enable1_2bit2000));
		assertTrue(checked(screen, R.id.enable1_2bit4000));
		// Unticking 0x800 sets that bit and ticking 0x400 clears its bit, so 0x2400 becomes
		// 0x2800.
		screen.findViewById(R.id.enable1_2bit800).performClick();
		screen.findViewById(R.id.enable1_2bit400).performClick();

		screen.findViewById(R.id.bt_stname).performClick();
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(0x2800, result.getIntExtra("keyenable", -1));
		assertEquals(0, result.getIntExtra("which", -1));
	}

	@Test
	public void cancelReturnsNothing() {
		DefineCombinKeyActivity screen = open();
		// Cancel finishes the screen with RESULT_CANCELED.
		screen.findViewById(R.id.btn_cancel_for_combinekeys).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}
}
