/*
 * On click, resets alphaValue to 128 and moves the seek bar there. The label shows a whole percent
 * of 255, and 128 * 100 / 255 truncates to 50%.
 */
package com.renmeno.input;

import android.view.View;

class InputAlphaResetListener implements View.OnClickListener {
	final InputAlpha owner;

	InputAlphaResetListener(InputAlpha alpha) {
		this.owner = alpha;
	}

	@Override
	public void onClick(View v) {
		this.owner.alphaValue = 128;
		this.owner.alphaSeekBar
				.setProgress(this.owner.alphaValue);
		this.owner.alphaLabel
				.setText(" " + (this.owner.alphaValue * 100 / 255) + "%");

	}
}
