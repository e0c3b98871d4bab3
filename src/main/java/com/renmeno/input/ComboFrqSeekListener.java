/*
 * Keeps ComboFrq's frequency equal to the seek bar's progress. It updates on every progress change
 * and again when a drag ends, and labels the value plus one, so progress 0 reads " 1" and progress
 * 2 reads " 3".
 */
package com.renmeno.input;

import android.widget.SeekBar;

class ComboFrqSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ComboFrq owner;

	ComboFrqSeekListener(ComboFrq frq) {
		this.owner = frq;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		this.owner.frequency = progress;
		this.owner.frequencyLabel
				.setText(" " + (this.owner.frequency + 1));

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		this.owner.frequency = seekBar
				.getProgress();
		this.owner.frequencyLabel
				.setText(" " + (this.owner.frequency + 1));

	}
}
