/*
 * Resets the offset to 0 by moving the bar to progress 30, the middle of 0 to 60, and refreshing
 * the label.
 */
package com.renmeno.input;

import android.view.View;

class InputSizeResetListener implements View.OnClickListener {
	final InputSize inputSize;
	
	InputSizeResetListener(InputSize inputSize) {
		this.inputSize = inputSize;
	}
	@Override
	public void onClick(View v) {
		// Offset 0 plus the shift of 30.
		inputSize.sizeValue = (0+30);
		inputSize.sizeSeekBar.setProgress(inputSize.sizeValue);
		inputSize.sizeLabel.setText(" " + (inputSize.sizeValue - 30));
	}
}
