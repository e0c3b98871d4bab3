/*
 * Apply button of the StickSize screen: puts the chosen size and which=0 into the result, then
 * closes the screen with RESULT_OK.
 */
package com.renmeno.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class StickSizeApplyListener implements View.OnClickListener{
	final StickSize stickSize;
	
	StickSizeApplyListener(StickSize stickSize) {
		this.stickSize = stickSize;
	}
	
	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		Bundle extras = new Bundle();
		// Removes the seek bar's +30 offset, so progress 50 returns 20.
		extras.putInt("sticksize", (stickSize.stickValue-30));
		extras.putInt("which", 0);
		data.putExtras(extras);
		stickSize.setResult(Activity.RESULT_OK, data);
		stickSize.finish();
	}

}
