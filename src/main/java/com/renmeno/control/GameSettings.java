package com.renmeno.control;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renmeno.MAME4all;

/**
 * The game screen's settings, read from the default preferences. The display and control values
 * are loaded when the screen starts and then kept in memory, where the screen's own choices
 * (rotate, applied control values) change them; the orientation is written back on pause. The
 * credit counters go straight to the preferences, since other screens spend them too.
 */
public class GameSettings {
	MAME4all mm = null;
	SharedPreferences prefs;

	int layoutType = 1;
	int filterType = 1;
	int stickMode = 1;
	int orientationState = 0;
	int alpha = 160;
	int keySize = 0;
	int stickSize = 0;
	int comboFrq = 3;
	int comboKey = 0;
	int[] combinKeys = new int[4];
	int keyEnable = 0;

	public GameSettings(MAME4all mm) {
		this.mm = mm;
		prefs = PreferenceManager.getDefaultSharedPreferences(mm);
		loadSettings();
	}

	/**
	 * Preference list values are kept as strings; an empty or non-numeric value falls back to def,
	 * so def itself must parse.
	 */
	private int number(String key, String def) {
		try {
			return Integer.parseInt(prefs.getString(key, def));
		} catch (NumberFormatException e) {
			return Integer.parseInt(def);
		}
	}

	public void loadSettings() {
		layoutType = number("PREF_GLOBAL_VIDEO_RENDER_MODE", "1");
		filterType = number("PREF_FILTER", "1");
		stickMode = number("PREF_STICK_MODE", "1");
		orientationState = prefs.getInt("PREF_ORIENTATION_STATE", 0);
		alpha = prefs.getInt("PREF_CONTROLLER_ALPHA", 160);
		keySize = prefs.getInt("PREF_CONTROLLER_SIZE", 0);
		stickSize = prefs.getInt("PREF_STICK_SIZE", 0);
		comboFrq = prefs.getInt("PREF_COMBO_FRQ", 3);
		// Both bits are set by default, 0x1000 | 0x2000 = 0x3000.
		comboKey = prefs.getInt("PREF_COMBO_KEY", 0x1000 | 0x2000);
		for (int i = 0; i < 4; i++) {
			// Keys run from PREF_COMBIN_KEY1 to PREF_COMBIN_KEY4, one-based, while the array is
			// zero-based.
			combinKeys[i] = prefs.getInt("PREF_COMBIN_KEY" + (i + 1), 0);
		}
		keyEnable = prefs.getInt("PREF_KEY_ENABLE", 0);
	}

	/**
	 * Only the orientation is written here; control values reach the preferences only through
	 * saveControlSettings.
	 */
	public void saveSettings() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("PREF_ORIENTATION_STATE", orientationState);
		editor.commit();
	}

	/**
	 * Stores the control values a setting screen chose, so the next game starts with them.
	 */
	void saveControlSettings() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("PREF_CONTROLLER_ALPHA", alpha);
		editor.putInt("PREF_CONTROLLER_SIZE", keySize);
		editor.putInt("PREF_STICK_SIZE", stickSize);
		editor.putInt("PREF_COMBO_FRQ", comboFrq);
		editor.putInt("PREF_COMBO_KEY", comboKey);
		for (int i = 0; i < 4; i++) {
			editor.putInt("PREF_COMBIN_KEY" + (i + 1), combinKeys[i]);
		}
		editor.putInt("PREF_KEY_ENABLE", keyEnable);
		editor.commit();
	}

	public boolean isReverseLandscape() {
		return prefs.getBoolean("PREF_LANDSCAPE_ROTATION", false);
	}

	public boolean isReversePortrait() {
		return prefs.getBoolean("PREF_PORTRAIT_ROTATION", false);
	}

	public boolean isAutoRotate() {
		return prefs.getBoolean("PREF_AUTO_ROTATE", true);
	}

	public int getLayoutType() {
		return layoutType;
	}

	public int getFilterType() {
		return filterType;
	}

	public int getStickMode() {
		return stickMode;
	}

	/**
	 * Save, load and replay are free once the save function is bought.
	 */
	public boolean isLocked() {
		return prefs.getBoolean("PREF_IS_SAVEABLE", false);
	}

	public boolean isLimited() {
		// Reads the same key as isCheatLocked, so the two always agree.
		return prefs.getBoolean("PREF_IS_BASE1", false);
	}

	public boolean isCheatLocked() {
		return prefs.getBoolean("PREF_IS_BASE1", false);
	}

	public int getReplayCount() {
		// 3 until a count has been stored.
		return prefs.getInt("PREF_REPLAY_COUNT", 3);
	}

	public void setReplayCount(int count) {
		prefs.edit().putInt("PREF_REPLAY_COUNT", count).commit();
	}

	public int getLoadCount() {
		// The load count lives under PREF_SAVE_COUNT.
		return prefs.getInt("PREF_SAVE_COUNT", 3);
	}

	public void setLoadCount(int count) {
		prefs.edit().putInt("PREF_SAVE_COUNT", count).commit();
	}

	public int getCheatCount() {
		return prefs.getInt("PREF_CHEAT_COUNT", 10);
	}

	/**
	 * 1 portrait, 0 landscape.
	 */
	public void setOrientationState(int state) {
		orientationState = state;
	}

	public int getOrientation() {
		return orientationState;
	}

	/**
	 * The moved controls of one player, as ControlLayout writes them.
	 */
	public String getControlLayout() {
		// The key is made from the player and the in-memory orientation: player 1 in portrait
		// gives PREF_CONTROL_LAYOUT_1_1. Null when nothing was saved, so setOrientationState must
		// come first.
		return prefs.getString("PREF_CONTROL_LAYOUT_" + MAME4all.controlPlayer + "_" + orientationState, null);
	}

	public void saveControlLayout(String layout, int player) {
		// The player is passed in here but read from MAME4all.controlPlayer on load; the two must
		// match for a layout to come back.
		prefs.edit().putString("PREF_CONTROL_LAYOUT_" + player + "_" + orientationState, layout).commit();
	}

	public int getDefaultGameType() {
		return prefs.getInt("PREF_CORE", 1);
	}

	public int getAlpha() {
		return alpha;
	}

	public int getKeySize() {
		return keySize;
	}

	public int getStickSize() {
		return stickSize;
	}

	public int getComboFrq() {
		return comboFrq;
	}

	public int getComboKey() {
		return comboKey;
	}

	public int getCombinKey(int i) {
		// i is 0 to 3; other values throw ArrayIndexOutOfBoundsException.
		return combinKeys[i];
	}

	public int getKeyEnable() {
		return keyEnable;
	}
}
