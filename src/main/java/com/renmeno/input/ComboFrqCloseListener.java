/*
 * Click listener that calls finish on the ComboFrq it was built with.
 */
package com.renmeno.input;

import android.view.View;

class ComboFrqCloseListener implements View.OnClickListener {
	final ComboFrq owner;

	ComboFrqCloseListener(ComboFrq frq) {
		this.owner = frq;
	}

	@Override
	public void onClick(View v) {
		this.owner.finish();

	}

}
