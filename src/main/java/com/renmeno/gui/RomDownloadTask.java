/*
 * Worker that downloads either a ROM or its parent ROM and writes into Download's shared state. It
 * builds a FileDownloader, sizes the matching progress bar and size text from the file size, then
 * runs the blocking download. RomDownloadProgressListener relays progress, and failures reach
 * Download's handler as message -1.
 */
package com.renmeno.gui;

import java.io.File;

import com.renmeno.Logger;

class RomDownloadTask implements Runnable {
	private final String path;
	private final File file;
	private final String fileName;
	private final int mode;
	DownloadProgressListener listener;

	final Download download;

	RomDownloadTask(Download download, String path, File file, String fileName,
			int mode) {
		this.download = download;
		this.path = path;
		this.file = file;
		this.fileName = fileName;
		this.mode = mode;
		listener = new RomDownloadProgressListener(this, mode);
	}

	@Override
	public void run() {
		Logger.debug("start download!");
		try {
			// A RuntimeException from the FileDownloader constructor sends -1 and ends the task
			// before any progress view is shown.
			download.downloader = new FileDownloader(download, listener, path, file,
					fileName, 1);

		} catch (RuntimeException e) {
			Logger.error("catch RuntimeException:" + e);
			download.handler.obtainMessage(-1).sendToTarget();
			return;
		}

		// mode 0 downloads the parent ROM, mode 1 the ROM itself
		if (mode == 0) {
			download.handler.post(new ShowParentProgressRunnable(this));
			// The bar is sized before download() so that its max is in place when the first
			// progress message arrives.
			download.parentProgressBar.setMax(download.downloader
					.getFileSize());
			download.parentSizeText = download.formatSize(download.downloader
					.getFileSize());
		} else if (mode == 1) {
			download.handler.post(new ShowRomProgressRunnable(this));
			download.progressBar.setMax(download.downloader.getFileSize());
			download.romSizeText = download.formatSize(download.downloader
					.getFileSize());
		}

		try {
			Logger.info("loader.download()");
			download.downloader.download();
		} catch (Exception e) {
			// A failed download resets only the state of this task's mode to 0.
			if (mode == 0) {
				download.parentState = 0;
			} else if (mode == 1) {
				download.romState = 0;
			}
			download.handler.obtainMessage(-1).sendToTarget();
		}
	}
}
