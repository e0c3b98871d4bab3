/*
 * Click handler that opens GameRomPath for a result with request code 1, so the choice comes back
 * to Download's onActivityResult.
 */
package com.renmeno.gui;

import android.content.Intent;
import android.view.View;

class DownloadRomPathClickListener implements View.OnClickListener {

	final Download download;

	DownloadRomPathClickListener(Download download) {
		this.download = download;
	}

	@Override
	public void onClick(View v) {
			Intent intent = new Intent(download, GameRomPath.class);
			download.startActivityForResult(intent, 1);
			return;
	}
}
