/*
 * Keeps InputSize.sizeValue and its label in step with the seek bar, showing progress minus 30 as
 * the offset.
 */
package com.renmeno.input;

import android.widget.SeekBar;

class InputSizeProgressListener implements SeekBar.OnSeekBarChangeListener {

	final InputSize inputSize;
	
	InputSizeProgressListener(InputSize inputSize) {
		this.inputSize = inputSize;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// This also fires for programmatic setProgress calls such as the reset button's, which is
		// why fromUser is not checked.
		inputSize.sizeValue=progress;
		inputSize.sizeLabel.setText(" " + (inputSize.sizeValue - 30));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Repeats the update with the final position once dragging ends.
		inputSize.sizeValue = seekBar.getProgress();
		inputSize.sizeLabel.setText(" " + (inputSize.sizeValue - 30));
	}

}
