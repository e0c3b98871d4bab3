/*
 * Returns the current offset (progress minus 30) as "keysize", with "which" set to 1, and closes
 * InputSize with RESULT_OK.
 */
package com.renmeno.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class InputSizeConfirmListener implements View.OnClickListener{
	final InputSize inputSize;
	
	InputSizeConfirmListener(InputSize inputSize) {
		this.inputSize = inputSize;
	}
	
	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		Bundle extras = new Bundle();
		extras.putInt("keysize", (inputSize.sizeValue-30));
		// Apart from this value, the result is identical to the one InputSizeApplyListener builds,
		// which uses 0.
		extras.putInt("which", 1);
		data.putExtras(extras);
		inputSize.setResult(Activity.RESULT_OK, data);
		inputSize.finish();
	}

}
