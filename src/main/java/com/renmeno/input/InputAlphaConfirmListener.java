/*
 * On click, finishes the InputAlpha owner with RESULT_OK. The current alphaValue goes under
 * "alphavalue", with the marker set below, so the caller can tell this button from the apply
 * button.
 */
package com.renmeno.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class InputAlphaConfirmListener implements View.OnClickListener {
	final InputAlpha owner;

	InputAlphaConfirmListener(InputAlpha alpha) {
		this.owner = alpha;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		Bundle data = new Bundle();
		data.putInt("alphavalue", this.owner.alphaValue);
		// "which" 1 marks this choice; the apply listener sends 0.
		data.putInt("which", 1);
		i.putExtras(data);
		this.owner.setResult(Activity.RESULT_OK, i);
		this.owner.finish();
	}
}
