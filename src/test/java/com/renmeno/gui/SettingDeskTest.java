/*
 * Checks the settings grid of the game screen, opened with a play state and a net-play mode as
 * extras. A tap on an allowed cell ends the screen with RESULT_OK and the cell's position as
 * "optionitem". A refused tap shows a toast and leaves the screen open with no result. The exit
 * cell closes the screen with RESULT_CANCELED.
 */
package com.renmeno.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.renmeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingDeskTest {

	/**
	 * Builds the screen through setup and visible so that the grid has laid out its children
	 * before any getChildAt call.
	 */
	private SettingDesk open(int playState, int netPlay) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingDesk.class)
				.putExtra("playstate", playState).putExtra("isnetplay", netPlay);
		return Robolectric.buildActivity(SettingDesk.class, intent).setup().visible().get();
	}

	private void tap(SettingDesk desk, int pos) {
		GridView grid = desk.findViewById(R.id.settingGridView);
		// The position is passed as both position and id, so the result checks below can compare
		// "optionitem" with the tapped position.
		grid.performItemClick(grid.getChildAt(pos), pos, pos);
	}

	@Test
	public void tapOnACellReturnsItsOption() {
		SettingDesk desk = open(0, 0);
		GridView grid = desk.findViewById(R.id.settingGridView);
		// Ten cells, numbered 0 to 9; position 9 is the exit cell tested at the end.
		assertEquals(10, grid.getChildCount());
		TextView cell = grid.getChildAt(4).findViewById(R.id.grid_desk_tv);
		assertEquals("Rotate", cell.getText().toString());
		// Index 1 of getCompoundDrawables is the top drawable, so each cell carries its icon above
		// its label.
		assertNotNull(cell.getCompoundDrawables()[1]);

		tap(desk, 4);
		assertEquals(Activity.RESULT_OK, shadowOf(desk).getResultCode());
		assertEquals(4, shadowOf(desk).getResultIntent().getIntExtra("optionitem", -1));
		assertTrue(desk.isFinishing());
	}

	/**
	 * A refusal shows the given string as the latest toast, sets no result intent, and does not
	 * finish the screen.
	 */
	private void assertRefused(int playState, int netPlay, int pos, int toast) {
		SettingDesk desk = open(playState, netPlay);
		tap(desk, pos);
		assertEquals(desk.getString(toast), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(desk).getResultIntent());
		assertFalse(desk.isFinishing());
	}

	@Test
	public void refusesWhileRecordingReplayingOrInNetPlay() {
		// Play state 1 refuses cells 1 and 6, play state 2 refuses cells 2 and 5, and any non-zero
		// net-play value from 1 to 3 refuses 1, 5 or 6 with no_operation.
		assertRefused(1, 0, 1, R.string.not_continue);
		assertRefused(1, 0, 6, R.string.not_continue);
		assertRefused(2, 0, 2, R.string.not_pause);
		assertRefused(2, 0, 5, R.string.not_pause);
		assertRefused(0, 1, 1, R.string.no_operation);
		assertRefused(0, 2, 5, R.string.no_operation);
		assertRefused(0, 3, 6, R.string.no_operation);
		// Cell 3 is refused with not_save only when both play state and net-play are 0.
		assertRefused(0, 0, 3, R.string.not_save);
	}

	@Test
	public void recordingShowsContinueAndStillTakesItsToggleAndNetPlayTakesSave() {
		SettingDesk desk = open(1, 0);
		GridView grid = desk.findViewById(R.id.settingGridView);
		// In play state 1, cell 5 reads "Stop recording" and is still accepted, unlike cells 1 and
		// 6.
		assertEquals("Stop recording", ((TextView) grid.getChildAt(5).findViewById(R.id.grid_desk_tv)).getText().toString());
		tap(desk, 5);
		assertEquals(5, shadowOf(desk).getResultIntent().getIntExtra("optionitem", -1));

		// Net-play mode 1 accepts cell 3, which is refused outside net play.
		desk = open(0, 1);
		tap(desk, 3);
		assertEquals(3, shadowOf(desk).getResultIntent().getIntExtra("optionitem", -1));
	}

	@Test
	public void exitCellClosesWithoutAResult() {
		SettingDesk desk = open(0, 0);
		tap(desk, 9);
		assertTrue(desk.isFinishing());
		// RESULT_CANCELED means no result was set, so the caller gets no "optionitem" for the exit
		// cell.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(desk).getResultCode());
	}
}
