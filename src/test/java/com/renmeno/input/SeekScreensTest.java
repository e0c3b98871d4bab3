/*
 * Opens each seek-bar settings screen with a starting value in its intent. It checks how that
 * value maps to the seek bar and label, what reset sets, and what the confirm button returns. In
 * every case shown, the label is the number after a space. tap clicks a button, checks that the
 * screen is finishing and returns its result intent.
 */
package com.renmeno.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Button size, button alpha, stick size and combo frequency: seek bar, label, reset, buttons. */
@RunWith(RobolectricTestRunner.class)
public class SeekScreensTest {

	private <T extends Activity> T open(Class<T> screen, String key, int value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private String label(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		assertTrue(a.isFinishing());
		return shadowOf(a).getResultIntent();
	}

	@Test
	public void buttonSizeReturnsTheChosenOffset() {
		// The size bar is offset by 30: -10 shows at progress 20, and progress 55 returns 25.
		// which is 1 for button size.
		InputSize screen = open(InputSize.class, "keysize", -10);
		assertEquals(20, ((SeekBar) screen.findViewById(R.id.sizeseek)).getProgress());
		assertEquals(" -10", label(screen, R.id.sizelabel));
		((SeekBar) screen.findViewById(R.id.sizeseek)).setProgress(55);
		assertEquals(" 25", label(screen, R.id.sizelabel));
		Intent result = tap(screen, R.id.sizeconfigurebutton);
		assertEquals(25, result.getIntExtra("keysize", 99));
		assertEquals(1, result.getIntExtra("which", -1));
	}

	@Test
	public void stickSizeResetsAndAppliesWithWhichZero() {
		// Stick size uses the same offset of 30, so 15 shows at progress 45. Its confirm button
		// reads Apply, reset gives 0, and which is 0.
		StickSize screen = open(StickSize.class, "sticksize", 15);
		assertEquals(45, ((SeekBar) screen.findViewById(R.id.stickseek)).getProgress());
		assertEquals("Apply", ((Button) screen.findViewById(R.id.stickcolorpicker)).getText().toString());
		screen.findViewById(R.id.stickreset).performClick();
		assertEquals(" 0", label(screen, R.id.sticklabel));
		Intent result = tap(screen, R.id.stickcolorpicker);
		assertEquals(0, result.getIntExtra("sticksize", 99));
		assertEquals(0, result.getIntExtra("which", -1));
	}

	@Test
	public void alphaShowsPercentAndResetsToHalf() {
		// 255 shows as 100%. Reset sets 128, shown as 50% because 128/255 is about 50.2%.
		InputAlpha screen = open(InputAlpha.class, "alphavalue", 255);
		assertEquals(" 100%", label(screen, R.id.alphalabel));
		screen.findViewById(R.id.reset).performClick();
		assertEquals(" 50%", label(screen, R.id.alphalabel));
		Intent result = tap(screen, R.id.configurebutton);
		assertEquals(128, result.getIntExtra("alphavalue", -1));
		assertEquals(1, result.getIntExtra("which", -1));
	}

	@Test
	public void comboFrequencyReturnsOneToSix() {
		// Combo frequency is progress + 1: 3 shows at progress 2, and progress 5 returns 6.
		ComboFrq screen = open(ComboFrq.class, "combofrq", 3);
		assertEquals(2, ((SeekBar) screen.findViewById(R.id.alphaseek)).getProgress());
		((SeekBar) screen.findViewById(R.id.alphaseek)).setProgress(5);
		assertEquals(" 6", label(screen, R.id.alphalabel));
		assertEquals(6, tap(screen, R.id.combofrqconfirm).getIntExtra("combofrq", -1));
	}

	@Test
	public void cancelButtonsReturnNothing() {
		// Each screen opens with 5 and is closed with its own cancel button, which must leave
		// RESULT_CANCELED.
		Activity[] screens = {open(InputSize.class, "keysize", 5), open(StickSize.class, "sticksize", 5),
				open(InputAlpha.class, "alphavalue", 5), open(ComboFrq.class, "combofrq", 5)};
		int[] cancels = {R.id.sizelockbutton, R.id.sticklockbutton, R.id.lockbutton, R.id.combofrqcancel};
		for (int i = 0; i < screens.length; i++) {
			tap(screens[i], cancels[i]);
			assertEquals(Activity.RESULT_CANCELED, shadowOf(screens[i]).getResultCode());
		}
	}
}
