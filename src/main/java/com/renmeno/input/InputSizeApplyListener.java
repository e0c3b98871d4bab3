/*
 * Returns the current offset (progress minus 30) as "keysize", with "which" set to 0, and closes
 * InputSize with RESULT_OK.
 */
package com.renmeno.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class InputSizeApplyListener implements View.OnClickListener{
	final InputSize inputSize;
	
	InputSizeApplyListener(InputSize inputSize) {
		this.inputSize = inputSize;
	}
	
	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		Bundle extras = new Bundle();
		extras.putInt("keysize", (inputSize.sizeValue-30));
		// The value of "which" is the only difference from InputSizeConfirmListener's result,
		// which uses 1.
		extras.putInt("which", 0);
		data.putExtras(extras);
		inputSize.setResult(Activity.RESULT_OK, data);
		inputSize.finish();
	}

}
