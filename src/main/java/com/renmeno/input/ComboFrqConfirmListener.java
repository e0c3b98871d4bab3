package com.renmeno.input;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ComboFrqConfirmListener implements View.OnClickListener {
	final ComboFrq owner;

	ComboFrqConfirmListener(ComboFrq frq) {
		this.owner = frq;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		Bundle data = new Bundle();
		// Back to the 1-based frequency the screen was started with: progress 2 returns 3. -1 is
		// RESULT_OK.
		data.putInt("combofrq", this.owner.frequency + 1);
		i.putExtras(data);
		this.owner.setResult(-1, i);
		this.owner.finish();
	}
}
