package com.renmeno.gui;

/**
 * Told the bytes of a file downloaded so far, after each block FileDownloader writes.
 */
public interface DownloadProgressListener {
	/**
	 * size is the running total for the whole file, not the block just written.
	 */
	void onProgress(int size);
}
