/*
 * Lets the user pick one of five HQ modes, numbered 0 to 4, with radio buttons, and keeps the
 * choice in the PREF_HQTYPE preference. onCreate checks the button that matches the stored value
 * and registers HqTypeCheckListener on the group. onDestroy writes hqType back, so the saved value
 * is whatever hqType holds when the activity is destroyed.
 */
package com.renmeno.gui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renmeno.R;

public class HQManager extends Activity {
	RadioButton radioHq1 = null;
	RadioButton radioHq2 = null;
	RadioButton radioHq3 = null;
	RadioButton radioHq4 = null;
	RadioButton radioHq0 = null;
	private SharedPreferences prefs = null;
	int hqType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hq);
		Button button = (Button) findViewById(R.id.confirmhqbtn);
		button.setOnClickListener(new FinishClickListener(this));
		radioHq0 = (RadioButton) findViewById(R.id.hq0);
		radioHq1 = (RadioButton) findViewById(R.id.hq1);
		radioHq2 = (RadioButton) findViewById(R.id.hq2);
		radioHq3 = (RadioButton) findViewById(R.id.hq3);
		radioHq4 = (RadioButton) findViewById(R.id.hq4);
		hqType = prefs.getInt("PREF_HQTYPE", 0);
		// A stored value outside 0 to 4 leaves every button unchecked, and onDestroy writes it
		// back as it is.
		if (hqType == 0) {
			radioHq0.setChecked(true);
		} else if (hqType == 1) {
			radioHq1.setChecked(true);
		} else if (hqType == 2) {
			radioHq2.setChecked(true);
		} else if (hqType == 3) {
			radioHq3.setChecked(true);
		} else if (hqType == 4) {
			radioHq4.setChecked(true);
		}
		RadioGroup groupHqType = (RadioGroup) findViewById(R.id.hqRadioGroup);
		groupHqType.setOnCheckedChangeListener(new HqTypeCheckListener(this));
	}

	@Override
	protected void onDestroy() {
		// commit writes synchronously, so the value is stored before the activity is torn down.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("PREF_HQTYPE", hqType);
		editor.commit();
		super.onDestroy();
	}

}
