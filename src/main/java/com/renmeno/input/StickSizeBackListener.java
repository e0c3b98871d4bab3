/*
 * Back button of StickSize: closes the screen without setting a result itself, so no size is
 * returned from here.
 */
package com.renmeno.input;

import android.view.View;

class StickSizeBackListener implements View.OnClickListener {

	final StickSize stickSize;
	
	StickSizeBackListener(StickSize stickSize) {
		this.stickSize = stickSize;
	}
	
	@Override
	public void onClick(View v) {
		stickSize.finish();
	}
}
