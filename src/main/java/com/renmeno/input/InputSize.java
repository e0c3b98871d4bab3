/*
 * Edits a size offset from -30 to 30 on a seek bar whose progress runs 0 to 60. The "keysize"
 * extra is shifted up by 30 to become the progress, and the label and every listener subtract 30
 * again. The apply and confirm listeners return the offset to the caller, tagged with "which" 0 or
 * 1.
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

public class InputSize extends Activity{
	private Button confirmButton;
	private Button pickerButton;
	private Button resetButton;
	private Button cancelButton;
	SeekBar sizeSeekBar = null;
	TextView sizeLabel = null;
	int sizeValue=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_size);
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// For example, a keysize of -10 becomes progress 20 and label " -10".
		sizeValue = extras.getInt("keysize") + 30;
		sizeSeekBar = (SeekBar)findViewById(R.id.sizeseek);
		sizeSeekBar.setMax(60);
		sizeSeekBar.setProgress(sizeValue);
		sizeLabel =(TextView)findViewById(R.id.sizelabel);

		sizeLabel.setText(" " + (sizeValue - 30));
		sizeSeekBar.setOnSeekBarChangeListener(new InputSizeProgressListener(this));
		
		cancelButton = (Button)this.findViewById(R.id.sizelockbutton);
		cancelButton.setOnClickListener(new InputSizeBackListener(this));
		confirmButton = (Button)this.findViewById(R.id.sizeconfigurebutton);
		confirmButton.setOnClickListener(new InputSizeConfirmListener(this));
		pickerButton = (Button)this.findViewById(R.id.sizecolorpicker);
		// The button text comes from PrefsHelper, not the layout.
		pickerButton.setText(PrefsHelper.getButtonLabel(this));
		pickerButton.setOnClickListener(new InputSizeApplyListener(this));
		resetButton = (Button)this.findViewById(R.id.sizereset);
		resetButton.setOnClickListener(new InputSizeResetListener(this));
	}

}
