package com.renmeno.prefs;

import android.content.Context;

import com.renmeno.R;

/**
 * Texts the in-game settings screens share.
 */
public class PrefsHelper {

	/**
	 * Label of the settings screens' apply button, the one that returns which=0 beside the save
	 * button's which=1.
	 */
	public static String getButtonLabel(Context context) {
		// Read on each call, so it follows the current locale.
		return context.getString(R.string.apply_label);
	}
}
