package com.renmeno.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Confirm button: returns the chosen frequency under "combofrq" with RESULT_OK, then closes the
 * screen.
 */
class ComboFrqConfirmListener implements View.OnClickListener {
	final ComboFrq owner;

	ComboFrqConfirmListener(ComboFrq frq) {
		this.owner = frq;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		Bundle data = new Bundle();
		// Back to the 1-based frequency the screen was started with: progress 2 returns 3.
		data.putInt("combofrq", this.owner.frequency + 1);
		i.putExtras(data);
		this.owner.setResult(Activity.RESULT_OK, i);
		// setResult has to come before finish for the caller to receive the result.
		this.owner.finish();
	}
}
