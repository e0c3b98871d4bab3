/*
 * Edits a stick size offset from -30 to 60 on a seek bar whose progress runs 0 to 90. The
 * "sticksize" extra is shifted up by 30 to become the progress, and the label shows progress minus
 * 30. The activity passes itself to the seek listener and to the cancel, confirm, picker and reset
 * listeners, which use its package-visible fields.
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

public class StickSize extends Activity{
	private Button confirmButton;
	private Button pickerButton;
	private Button resetButton;
	private Button cancelButton;
	SeekBar stickSeekBar = null;
	TextView stickLabel = null;
	int stickValue=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stick_size);
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// For example, a sticksize of 0 becomes progress 30 and label " 0"; 60 becomes the
		// maximum, 90.
		stickValue = extras.getInt("sticksize") + 30;
		stickSeekBar = (SeekBar)findViewById(R.id.stickseek);
		stickSeekBar.setMax(90);
		stickSeekBar.setProgress(stickValue);
		stickLabel =(TextView)findViewById(R.id.sticklabel);
		stickLabel.setText(" " + (stickValue - 30));
		
		stickSeekBar.setOnSeekBarChangeListener(new StickSizeProgressListener(this));
		
		cancelButton = (Button)this.findViewById(R.id.sticklockbutton);
		cancelButton.setOnClickListener(new StickSizeBackListener(this));
		confirmButton = (Button)this.findViewById(R.id.stickconfigurebutton);
		confirmButton.setOnClickListener(new StickSizeConfirmListener(this));
		pickerButton = (Button)this.findViewById(R.id.stickcolorpicker);
		// The button text comes from PrefsHelper rather than the layout.
		pickerButton.setText(PrefsHelper.getButtonLabel(this));
		pickerButton.setOnClickListener(new StickSizeApplyListener(this));
		resetButton = (Button)this.findViewById(R.id.stickreset);
		resetButton.setOnClickListener(new StickSizeResetListener(this));
	}

}
