/*
 * Mode 1 counterpart: RomDownloadTask posts it to show the ROM progress bar and status text on the
 * handler's thread.
 */
package com.renmeno.gui;

import android.view.View;

class ShowRomProgressRunnable implements Runnable {
	final RomDownloadTask task;
	
	ShowRomProgressRunnable( RomDownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.download.progressBar.setVisibility(View.VISIBLE);
		task.download.statusText.setVisibility(View.VISIBLE);
	}
}
