package com.renmeno.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class StickSizeConfirmListener implements View.OnClickListener{
	final StickSize stickSize;
	
	StickSizeConfirmListener(StickSize stickSize) {
		this.stickSize = stickSize;
	}
	
	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		Bundle extras = new Bundle();
		// Returns the offset from -30 to 60 with which=1. The apply button returns the same value
		// with which=0.
		extras.putInt("sticksize", (stickSize.stickValue-30));
		extras.putInt("which", 1);
		data.putExtras(extras);
		// setResult comes before finish, or the caller gets RESULT_CANCELED.
		stickSize.setResult(Activity.RESULT_OK, data);
		stickSize.finish();
	}

}
