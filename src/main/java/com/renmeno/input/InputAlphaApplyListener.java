/*
 * On click, finishes the InputAlpha owner with RESULT_OK. The owner's current alphaValue is
 * returned under the "alphavalue" extra, with the choice marker set below, for the caller's result
 * handler.
 */
package com.renmeno.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class InputAlphaApplyListener implements View.OnClickListener {
	final InputAlpha owner;

	InputAlphaApplyListener(InputAlpha alpha) {
		this.owner = alpha;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		Bundle data = new Bundle();
		data.putInt("alphavalue", this.owner.alphaValue);
		// "which" 0 marks this choice; the confirm listener sends 1.
		data.putInt("which", 0);
		i.putExtras(data);
		this.owner.setResult(Activity.RESULT_OK, i);
		this.owner.finish();
	}
}
