package com.renmeno.gui;

import android.view.View;

/**
 * Posted to the handler; shows the ROM's bar and status text.
 */
class ShowDownloadSecondProgressRunnable implements Runnable {
	final DownloadTask2 task;
	
	ShowDownloadSecondProgressRunnable( DownloadTask2 task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.download.progressBar.setVisibility(View.VISIBLE);
		task.download.statusText.setVisibility(View.VISIBLE);
	}
}
