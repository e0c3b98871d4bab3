/*
 * Lets the user pick a whole number from 1 to 6 on a seek bar whose progress runs 0 to 5. The
 * start value comes from the launching intent's "combofrq" extra. The bar stores it zero-based and
 * the label shows it one-based.
 */
package com.renmeno.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmeno.R;

public class ComboFrq extends Activity{
	private Button confirmButton;
	private Button resetButton;
	private Button cancelButton;
	SeekBar frequencySeekBar = null;
	TextView frequencyLabel = null;
	/**
	 * Zero-based seek position; the value shown and meant is frequency + 1.
	 */
	int frequency=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.combo_frq);
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// The extra is one-based, so it is shifted down for the bar. For example, 4 becomes
		// progress 3 and label " 4".
		frequency = extras.getInt("combofrq") - 1;
		
		frequencySeekBar = (SeekBar)findViewById(R.id.alphaseek);
		frequencySeekBar.setMax(5);
		frequencySeekBar.setProgress(frequency);
		frequencyLabel =(TextView)findViewById(R.id.alphalabel);
		frequencyLabel.setText(" " + (frequency + 1));
		// The seek listener and each button listener below receive this activity, and its seek
		// bar, label and frequency fields are package-visible.
		frequencySeekBar.setOnSeekBarChangeListener(new ComboFrqSeekListener(this));
		
		cancelButton = (Button)this.findViewById(R.id.combofrqcancel);
		cancelButton.setOnClickListener(new ComboFrqCloseListener(this));
		confirmButton = (Button)this.findViewById(R.id.combofrqconfirm);
		confirmButton.setOnClickListener(new ComboFrqConfirmListener(this));
		resetButton = (Button)this.findViewById(R.id.combofrqreset);
		resetButton.setOnClickListener(new ComboFrqResetListener(this));
	}

}
