/*
 * Closes InputSize without calling setResult, so the caller receives RESULT_CANCELED.
 */
package com.renmeno.input;

import android.view.View;

class InputSizeBackListener implements View.OnClickListener {

	final InputSize inputSize;
	
	InputSizeBackListener(InputSize inputSize) {
		this.inputSize = inputSize;
	}
	
	@Override
	public void onClick(View v) {
		inputSize.finish();
	}
}
