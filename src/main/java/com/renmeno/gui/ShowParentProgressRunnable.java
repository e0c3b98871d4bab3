/*
 * RomDownloadTask posts this in mode 0 to reveal the parent ROM's progress bar and percent text on
 * the handler's thread.
 */
package com.renmeno.gui;

import android.view.View;

class ShowParentProgressRunnable implements Runnable {
	final RomDownloadTask task;
	
	ShowParentProgressRunnable( RomDownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.download.parentProgressBar.setVisibility(View.VISIBLE);
		task.download.percentText.setVisibility(View.VISIBLE);
	}
}
