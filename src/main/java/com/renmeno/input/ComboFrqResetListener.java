/*
 * On click, sets the ComboFrq frequency back to 2 and moves its seek bar to match. The label shows
 * the value plus one, so it reads " 3".
 */
package com.renmeno.input;

import android.view.View;

class ComboFrqResetListener implements View.OnClickListener {
	final ComboFrq owner;

	ComboFrqResetListener(ComboFrq frq) {
		this.owner = frq;
	}

	@Override
	public void onClick(View v) {
		this.owner.frequency = 2;
		this.owner.frequencySeekBar
				.setProgress(this.owner.frequency);
		this.owner.frequencyLabel
				.setText(" " + (this.owner.frequency + 1));

	}
}
