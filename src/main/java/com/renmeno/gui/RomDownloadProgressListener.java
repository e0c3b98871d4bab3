/*
 * Turns each progress report of a ROM download into a message for Download's handler, with the
 * reported size under "size".
 */
package com.renmeno.gui;

import android.os.Message;

class RomDownloadProgressListener implements DownloadProgressListener {
	final RomDownloadTask task;
	private final int mode;

	RomDownloadProgressListener(RomDownloadTask task, int mode) {
		this.task = task;
		this.mode = mode;
	}

	@Override
	public void onProgress(int size) {
		Message message = new Message();
		// Mode 0 (parent ROM) maps to what code 2 and mode 1 (the ROM) maps to what code 1; any
		// other mode leaves what at 0.
		if (mode == 0) {
			message.what = 2;
		} else if (mode == 1) {
			message.what = 1;
		}
		message.getData().putInt("size", size);
		task.download.handler.sendMessage(message);
	}
}
