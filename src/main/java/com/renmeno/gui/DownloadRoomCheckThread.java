/*
 * Checks the free space of the app directory on a background thread. When 80 MB or less remain, it
 * sends message code 3 with the megabyte count to Download's handler.
 */
package com.renmeno.gui;

import android.os.Message;

import java.io.File;

class DownloadRoomCheckThread extends Thread {
	final Download download;

	DownloadRoomCheckThread( Download download) {
		this.download = download;
	}
	
	@Override
	public void run() {
				
		int available = StorageUtils.availableMegabytes(new File(
				StoragePaths.appDir));
		// The boundary is inclusive: 80 MB triggers the warning and 81 MB does not.
		if (available <= 80) {
			Message m = download.handler.obtainMessage(3);
			m.getData().putInt("room", available);
			m.sendToTarget();
		}
	}
}
