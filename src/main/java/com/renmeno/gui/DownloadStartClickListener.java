/*
 * Start-button handler that runs a network check and then downloads the ROM directly. If a parent
 * ROM is named but is found neither at parentPath nor in the app directory, it fetches the parent
 * first.
 */
package com.renmeno.gui;

import android.view.View;

import java.io.File;

class DownloadStartClickListener implements View.OnClickListener {

	final Download download;

	DownloadStartClickListener(Download download) {
		this.download = download;
	}

	@Override
	public void onClick(View v) {
		if (download.checkNetwork() == false)
			return;
			
		if (download.parentPath == null)
			download.downloadRom();
		else if (new File(download.parentPath).exists() || new File(
				StoragePaths.appDir + File.separator + download.parentRomName)
				.exists())
			download.downloadRom();
		else
			download.downloadParentRom();
		return;
	}
}
