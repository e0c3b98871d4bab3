package com.renmeno.control;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.renmeno.Emulator;
import com.renmeno.Logger;
import com.renmeno.MAME4all;
import com.renmeno.R;
import com.renmeno.input.ControlLayout;
import com.renmeno.input.InputHandler;

import java.io.File;
import java.io.IOException;

/**
 * Runs the game screen's own requests: orientation, the control setting screens and their
 * results, the save slot screen and the control layout edit mode.
 */
public class GameController {
	MAME4all mm = null;

	/**
	 * The control setting screens, in the order of the settings list; the one at index i opens with
	 * request code FIRST_SETTING_REQUEST + i.
	 */
	static final String[] SETTING_SCREENS = { "com.renmeno.input.InputSize",
			"com.renmeno.input.InputAlpha", "com.renmeno.input.StickSize",
			"com.renmeno.input.ComboFrq", "com.renmeno.input.ControllerSkin",
			"com.renmeno.DefineComboKey", "com.renmeno.DefineCombinKeyActivity" };
	/**
	 * With seven screens the codes run from 6 to 12; the skin screen gets 10. Code 5 belongs to
	 * the save slot screen.
	 */
	static final int FIRST_SETTING_REQUEST = 6;

	public GameController(MAME4all mm) {
		this.mm = mm;
	}

	/**
	 * The views exist: the controls take the stored layout.
	 */
	public void start() {
		InputHandler handler = mm.getTouchHandler();
		// With no layout object there is nothing to read.
		if (handler.getControlLayout() != null) {
			try {
				// A read error is only logged. The screen still starts.
				handler.getControlLayout().readLayout();
			} catch (IOException e) {
				Logger.error("EMULATOR", "readLayout " + e.getMessage());
			}
		}
	}

	/**
	 * The screen's orientation as Configuration gives it: 1 portrait, 2 landscape.
	 */
	public int getOrientationMode() {
		return mm.getResources().getConfiguration().orientation;
	}

	public void toggleOrientation() {
		GameSettings settings = mm.getGameSettings();
		// Orientation 1 switches to landscape and records state 0. Any other value switches to
		// portrait and records state 1.
		if (settings.getOrientation() == 1) {
			mm.setRequestedOrientation(settings.isReverseLandscape() ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			settings.setOrientationState(0);
		} else {
			mm.setRequestedOrientation(settings.isReversePortrait() ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			settings.setOrientationState(1);
		}
	}

	/**
	 * The list of control settings: each opens its screen; the last toggles the layout edit mode,
	 * in which the controls are dragged and the core waits.
	 */
	public void showSettings() {
		new AlertDialog.Builder(mm).setTitle(R.string.emu_control_settings)
				.setItems(R.array.emu_control_settings, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Items from index 7 on toggle edit mode, so the array resource must list
						// the seven screens first, in this order.
						if (which < SETTING_SCREENS.length) {
							startSetting(which);
						} else {
							toggleLayoutEdit();
						}
					}
				}).show();
	}

	void startSetting(int which) {
		GameSettings settings = mm.getGameSettings();
		Intent intent = new Intent().setClassName(mm, SETTING_SCREENS[which]);
		// Every screen gets all the current values, whichever one it edits.
		intent.putExtra("keysize", settings.keySize);
		intent.putExtra("alphavalue", settings.alpha);
		intent.putExtra("sticksize", settings.stickSize);
		intent.putExtra("combofrq", settings.comboFrq);
		intent.putExtra("combokey", settings.comboKey);
		for (int i = 0; i < 4; i++) {
			// Keys CombinKey1 to CombinKey4 hold slots 0 to 3.
			intent.putExtra("CombinKey" + (i + 1), settings.combinKeys[i]);
		}
		intent.putExtra("keyenable", settings.keyEnable);
		mm.startActivityForResult(intent, FIRST_SETTING_REQUEST + which);
	}

	void toggleLayoutEdit() {
		ControlLayout layout = mm.getTouchHandler().getControlLayout();
		if (ControlLayout.isEnabled()) {
			// Leaving edit mode stores the layout for controlPlayer before the core resumes.
			layout.saveLayout(MAME4all.controlPlayer);
			ControlLayout.setEnabled(false);
			Emulator.resume();
		} else {
			ControlLayout.setEnabled(true);
			Emulator.pause();
		}
		// Redraws the controls when edit mode starts or ends.
		mm.getInputView().invalidate();
	}

	public String getGameDir() {
		return new File(MAME4all.gameFileName).getParent();
	}

	/**
	 * Takes the values the control setting screens return. "which" 1 keeps them for later games
	 * too; 0 applies them to this game only. The skin screen returns nothing: its choice is stored,
	 * and the controls take it when it closes.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Checked before the result code, because the skin screen returns nothing but the skin
		// must still be reloaded.
		if (requestCode == FIRST_SETTING_REQUEST + 4) {
			mm.getInputView().loadSkin();
		}
		// Codes below 6, such as the save slot's 5, are not handled here.
		if (resultCode != MAME4all.RESULT_OK || data == null || requestCode < FIRST_SETTING_REQUEST) {
			return;
		}
		GameSettings settings = mm.getGameSettings();
		Bundle extras = data.getExtras();
		if (extras == null) {
			return;
		}
		// A value the screen did not return keeps its current setting.
		settings.keySize = extras.getInt("keysize", settings.keySize);
		settings.alpha = extras.getInt("alphavalue", settings.alpha);
		settings.stickSize = extras.getInt("sticksize", settings.stickSize);
		settings.comboFrq = extras.getInt("combofrq", settings.comboFrq);
		settings.comboKey = extras.getInt("combokey", settings.comboKey);
		for (int i = 0; i < 4; i++) {
			settings.combinKeys[i] = extras.getInt("CombinKey" + (i + 1), settings.combinKeys[i]);
		}
		settings.keyEnable = extras.getInt("keyenable", settings.keyEnable);
		// A missing which counts as 1, so the values are stored.
		if (extras.getInt("which", 1) == 1) {
			settings.saveControlSettings();
		}
		// Applied to the controls in both cases, whether stored or not.
		mm.getTouchHandler().applySettings();
	}

	/**
	 * Opens the save slot screen for this game; its choice comes back as request 5.
	 */
	public void handleSaveRequest() {
		String name = new File(MAME4all.gameFileName).getName();
		Intent intent = new Intent().setClassName(mm, "com.renmeno.gui.SaveSlot");
		// Drops a four-character extension, so the slot screen gets the bare game name.
		intent.putExtra("gameRomName", name.substring(0, name.length() - 4));
		// Request 5 lies below FIRST_SETTING_REQUEST, so onActivityResult here leaves its result
		// alone.
		mm.startActivityForResult(intent, 5);
	}
}
