/*
 * Keeps the owner's alphaValue equal to the seek bar's progress on every change and when a drag
 * ends. The label shows it as an integer percent of 255, so 255 shows 100% and 200 shows 78%.
 */
package com.renmeno.input;

import android.widget.SeekBar;

class InputAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
	final InputAlpha owner;

	InputAlphaSeekListener(InputAlpha alpha) {
		this.owner = alpha;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		this.owner.alphaValue = progress;
		this.owner.alphaLabel
				.setText(" " + (this.owner.alphaValue * 100 / 255) + "%");

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		this.owner.alphaValue = seekBar.getProgress();
		this.owner.alphaLabel
				.setText(" " + (this.owner.alphaValue * 100 / 255) + "%");

	}
}
