/*
 * Click listener that calls finish on its InputAlpha owner without setting a result itself.
 */
package com.renmeno.input;

import android.view.View;

class InputAlphaCloseListener implements View.OnClickListener {
	final InputAlpha owner;

	InputAlphaCloseListener(InputAlpha alpha) {
		this.owner = alpha;
	}

	@Override
	public void onClick(View v) {
		this.owner.finish();

	}

}
