/*
 * Reset button of StickSize: puts the size back to offset 0.
 */
package com.renmeno.input;

import android.view.View;

class StickSizeResetListener implements View.OnClickListener {
	final StickSize stickSize;
	
	StickSizeResetListener(StickSize stickSize) {
		this.stickSize = stickSize;
	}
	@Override
	public void onClick(View v) {
		// Stores 30, the progress for offset 0, then moves the bar and the label to match.
		stickSize.stickValue = (0+30);
		stickSize.stickSeekBar.setProgress(stickSize.stickValue);
		stickSize.stickLabel.setText(" " + (stickSize.stickValue - 30));
	}
}
