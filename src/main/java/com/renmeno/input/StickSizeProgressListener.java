/*
 * Keeps StickSize's stickValue and its label in step with the seek bar, both while it moves and
 * again when the drag ends.
 */
package com.renmeno.input;

import android.widget.SeekBar;

class StickSizeProgressListener implements SeekBar.OnSeekBarChangeListener {

	final StickSize stickSize;
	
	StickSizeProgressListener(StickSize stickSize) {
		this.stickSize = stickSize;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 0 to 90 carries the +30 offset, so the label shows -30 to 60.
		stickSize.stickValue=progress;
		stickSize.stickLabel.setText(" " + (stickSize.stickValue - 30));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Reads the final progress once more; progress 45 stores 45 and shows " 15".
		stickSize.stickValue = seekBar.getProgress();
		stickSize.stickLabel.setText(" " + (stickSize.stickValue - 30));
	}

}
