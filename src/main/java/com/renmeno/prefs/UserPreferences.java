package com.renmeno.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.renmeno.R;

/**
 * The user settings of R.xml.userpreferences. It answers RESULT_OK once a setting has changed,
 * since the menu (request 1) reloads its list only then.
 */
public class UserPreferences extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.userpreferences);
		// Registered here and removed in onDestroy, so the listener lives only as long as the
		// activity.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Any key counts, and RESULT_OK stays set even if the value is later changed back.
		setResult(RESULT_OK);
	}
}
