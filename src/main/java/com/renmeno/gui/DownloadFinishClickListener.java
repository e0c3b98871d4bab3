/*
 * Closes the Download screen. It reports RESULT_OK with an empty intent when romState or
 * parentState is 2 or romDownloaded is set; otherwise it finishes without setting a result.
 */
package com.renmeno.gui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DownloadFinishClickListener implements View.OnClickListener {

	final Download download;

	DownloadFinishClickListener(Download download) {
		this.download = download;
	}

	@Override
	public void onClick(View v) {
		if (download.romState == 2
				|| download.parentState == 2
				|| download.romDownloaded == true) {
			Intent intent = new Intent();
			download.setResult(Activity.RESULT_OK, intent);
		}
		download.finish();
		return;
	}
}
