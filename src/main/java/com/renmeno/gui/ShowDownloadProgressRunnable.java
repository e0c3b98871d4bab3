package com.renmeno.gui;

import android.view.View;

/**
 * Posted to the handler; shows the parent ROM's bar and percent text.
 */
class ShowDownloadProgressRunnable implements Runnable {
	final RomDownloadTask task;
	
	ShowDownloadProgressRunnable( RomDownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.download.parentProgressBar.setVisibility(View.VISIBLE);
		task.download.percentText.setVisibility(View.VISIBLE);
	}
}
