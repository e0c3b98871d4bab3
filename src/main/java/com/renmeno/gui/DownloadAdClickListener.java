/*
 * Opens a share page from the Download screen once the network check passes. It uses either the
 * system browser or the ad SDK's in-app browser, chosen by a remote config switch and a stored
 * preference.
 */
package com.renmeno.gui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.waps.AppConnect;

class DownloadAdClickListener implements View.OnClickListener {

	final Download download;

	DownloadAdClickListener(Download download) {
		this.download = download;
	}

	@Override
	public void onClick(View v) {
		if (download.checkNetwork() == false)
			return;
		
			String sw;
			sw = AppConnect.getInstance(download).getConfig("isfunctionAd", "0");
			boolean isUsed = download.prefs.getBoolean("PRE_IS_USED", false);
			// A "0" switch value, which is also the default when the key is missing, or a true
			// PRE_IS_USED flag skips the SDK browser.
			if (sw.equals("0") || isUsed) {
				// open the page in the system browser
				Intent it = new Intent();
				it.setData(Uri.parse("http://share.example/link"));
				it.setAction(android.content.Intent.ACTION_VIEW);
				download.startActivity(it);
				// Both branches set romDownloaded, which lets DownloadFinishClickListener return
				// RESULT_OK when the screen is closed.
				download.romDownloaded = true;
			}else {
				// open the page in the ad SDK's browser
				AppConnect.getInstance(download).showBrowser(download, "http://share.example/link");
				download.romDownloaded = true;			
			}
	}
}
