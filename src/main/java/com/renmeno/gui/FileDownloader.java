package com.renmeno.gui;

import android.content.Context;

import com.renmeno.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads url into saveDir/fileName over HTTP in threadNum parts, one byte range each, fetched
 * one after another on the calling thread. The bytes each part holds are kept in the filedownlog
 * table (DownloadProgressStore, keyed by url and part), so a stopped download resumes where it
 * stopped; the rows go when the file is whole.
 */
public class FileDownloader {
	private final DownloadProgressStore store;
	private final DownloadProgressListener listener;
	private final String downloadUrl;
	private final File saveFile;
	private final int threadNum;
	private int fileSize;
	private Map<Integer, Integer> data = new HashMap<Integer, Integer>();

	/**
	 * Asks the server for the size. Throws RuntimeException when the address is bad, the server
	 * can't be reached or gives no size.
	 */
	public FileDownloader(Context context, DownloadProgressListener listener, String downloadUrl,
			File saveDir, String fileName, int threadNum) {
		this.store = new DownloadProgressStore(context);
		this.listener = listener;
		this.downloadUrl = downloadUrl;
		this.threadNum = threadNum;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			// Any answer but 200 leaves fileSize at 0, as does an unknown length (-1), and the
			// check below then throws.
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("HEAD");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				fileSize = conn.getContentLength();
			conn.disconnect();
		} catch (IOException e) {
			throw new RuntimeException("can't reach " + downloadUrl, e);
		}
		if (fileSize <= 0)
			throw new RuntimeException("unknown file size: " + downloadUrl);
		saveDir.mkdirs();
		saveFile = new File(saveDir, fileName);
		Map<Integer, Integer> logged = store.loadProgress(downloadUrl);
		// What was kept only counts while the partial file is still there.
		if (logged.size() == threadNum && saveFile.exists())
			data.putAll(logged);
		else
			store.deleteProgress(downloadUrl);
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Blocks until the file is whole, telling the listener the bytes held after each block.
	 * Throws when a connection fails or ends early; what was written stays for a resume.
	 */
	public void download() throws Exception {
		// On a fresh start every part is stored at 0 before any byte, so a stop during the first
		// block can still resume.
		if (data.isEmpty()) {
			for (int i = 1; i <= threadNum; i++)
				data.put(i, 0);
			store.insertProgress(downloadUrl, data);
		}
		// Rounded up so the parts cover the file: 10 bytes in 3 parts gives a block of 4, ranges
		// 0-3, 4-7 and 8-9.
		int block = (fileSize + threadNum - 1) / threadNum;
		int downloaded = 0;
		for (int len : data.values())
			downloaded += len;
		RandomAccessFile out = new RandomAccessFile(saveFile, "rw");
		try {
			// The file is sized in full, so seeks into later parts land inside it, and a longer
			// leftover is cut.
			out.setLength(fileSize);
			for (int i = 1; i <= threadNum; i++) {
				int start = block * (i - 1) + data.get(i);
				int end = Math.min(block * i, fileSize) - 1;
				// A part that is already whole is skipped.
				if (start > end)
					continue;
				Logger.info("download part " + i + " bytes=" + start + "-" + end);
				HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				// Both ends are inclusive, as HTTP ranges are.
				conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				// A server that ignores the range answers 200 with the whole file; that fails here
				// instead of being written at the part's offset.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
					throw new IOException("no range served: " + conn.getResponseCode());
				InputStream in = conn.getInputStream();
				try {
					out.seek(start);
					byte[] buffer = new byte[8192];
					int n;
					// Each read is capped at the bytes left in the range, so extra bytes never
					// spill into the next part.
					while (start <= end && (n = in.read(buffer, 0, Math.min(buffer.length, end - start + 1))) != -1) {
						out.write(buffer, 0, n);
						start += n;
						downloaded += n;
						data.put(i, data.get(i) + n);
						// The kept count is updated after its block is written, once per read of
						// up to 8 KB.
						store.updateProgress(downloadUrl, data);
						listener.onProgress(downloaded);
					}
				} finally {
					in.close();
					conn.disconnect();
				}
			}
		} finally {
			out.close();
		}
		// A stream that ends early throws no error, so the total is checked here; the rows stay
		// for a resume.
		if (downloaded < fileSize)
			throw new IOException("download ended at " + downloaded + " of " + fileSize);
		store.deleteProgress(downloadUrl);
	}
}
