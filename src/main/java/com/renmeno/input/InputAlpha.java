/*
 * Edits an alpha value from 0 to 255 on a seek bar and shows it as a whole percentage. The start
 * value comes from the "alphavalue" extra. The activity passes itself to the seek listener and to
 * four button listeners (cancel, confirm, picker and reset), which work on its package-visible
 * fields.
 */
package com.renmeno.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmeno.R;
import com.renmeno.prefs.PrefsHelper;

public class InputAlpha extends Activity{
	private Button confirmButton;
	private Button pickerButton;
	private Button resetButton;
	private Button cancelButton;
	SeekBar alphaSeekBar = null;
	TextView alphaLabel = null;
	int alphaValue=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alpha_input);
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		
		alphaValue = extras.getInt("alphavalue");
		alphaSeekBar = (SeekBar)findViewById(R.id.alphaseek);
		alphaSeekBar.setMax(255);
		alphaSeekBar.setProgress(alphaValue);
		alphaLabel =(TextView)findViewById(R.id.alphalabel);
		// Multiplying before dividing keeps the integer result meaningful. For example, 128 gives
		// 12800 / 255 = 50, shown as " 50%", and 255 gives " 100%".
		alphaLabel.setText(" " + (100*alphaValue/255) + "%");
		alphaSeekBar.setOnSeekBarChangeListener(new InputAlphaSeekListener(this));
		
		cancelButton = (Button)this.findViewById(R.id.lockbutton);
		cancelButton.setOnClickListener(new InputAlphaCloseListener(this));
		confirmButton = (Button)this.findViewById(R.id.configurebutton);
		confirmButton.setOnClickListener(new InputAlphaConfirmListener(this));
		pickerButton = (Button)this.findViewById(R.id.colorpicker);
		// The picker button's text comes from PrefsHelper rather than the layout.
		pickerButton.setText(PrefsHelper.getButtonLabel(this));
		pickerButton.setOnClickListener(new InputAlphaApplyListener(this));
		resetButton = (Button)this.findViewById(R.id.reset);
		resetButton.setOnClickListener(new InputAlphaResetListener(this));
	}

}
