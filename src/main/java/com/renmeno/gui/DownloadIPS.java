/*
 * Runs the IPS pack's two steps on worker threads and reports to the UI through DownloadIpsHandler
 * messages: 1 for download progress with "size", -1 for failure, 3 and 2 for unpack start and
 * per-entry progress, and 4 and 5 for storage warnings. download drives FileDownloader;
 * checkStorageSpace sums the pack's entry sizes against the free space before starting
 * IpsExtractThread. The two state fields gate the start button, the finish result and the back-key
 * prompt.
 */
package com.renmeno.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adsmogo.adview.AdsMogoLayout;
import com.renmeno.Logger;
import com.renmeno.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Downloads the IPS patch pack from the download address (pref PRE_DU) to appDir/ips.tmp, moves it
 * to ipsZipPath, and unpacks it into appDir/.ips/ with a second bar. States: 0 idle, 1 running, 2
 * done. Finish returns RESULT_OK once the pack is unpacked.
 */
public class DownloadIPS extends Activity implements View.OnClickListener {
	ProgressBar downloadProgress;
	ProgressBar unzipProgress;
	TextView downloadStatusText;
	TextView sizeText;
	String message;
	int downloadState = 0;
	int unzipState = 0;
	/**
	 * Set when the activity object is built, so it uses whatever StoragePaths.appDir held at that
	 * moment.
	 */
	String ipsZipPath = StoragePaths.appDir + File.separator + "ips.zip";
	Handler handler;
	SharedPreferences prefs;
	AdsMogoLayout adLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downips);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		handler = new DownloadIpsHandler(this);
		message = getString(R.string.ips_pack);
		downloadProgress = (ProgressBar) findViewById(R.id.ips_download_bar);
		unzipProgress = (ProgressBar) findViewById(R.id.ips_unzip_bar);
		downloadStatusText = (TextView) findViewById(R.id.ips_download_text);
		sizeText = (TextView) findViewById(R.id.ips_size_text);
		findViewById(R.id.ips_start).setOnClickListener(this);
		findViewById(R.id.ips_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ips_start) {
			// Only a first tap with a network connected starts anything; once the state leaves 0,
			// further taps do nothing.
			if (downloadState == 0 && checkNetwork())
				download();
		} else if (v.getId() == R.id.ips_finish) {
			// Only a finished unpack reports RESULT_OK; otherwise the caller gets the default
			// canceled result.
			if (unzipState == 2)
				setResult(RESULT_OK);
			finish();
		}
	}

	/** Leaving while the pack downloads or unpacks asks first. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && (downloadState == 1 || unzipState == 1)) {
			new AlertDialog.Builder(this).setTitle(R.string.download_leave_ask)
					.setPositiveButton(R.string.download_leave, new DownloadIpsFinishListener(this))
					.setNegativeButton(R.string.download_stay, new DownloadIpsDismissListener(this)).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** False, with the dialog that opens the system settings, when no network is connected. */
	boolean checkNetwork() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.isConnected())
			return true;
		new AlertDialog.Builder(this).setTitle(R.string.no_network)
				.setPositiveButton(R.string.connect, new DownloadIpsSettingsListener(this))
				.setNegativeButton(R.string.cancel, new DownloadIpsCancelListener(this)).show();
		return false;
	}

	void download() {
		downloadState = 1;
		downloadProgress.setVisibility(View.VISIBLE);
		downloadStatusText.setVisibility(View.VISIBLE);
		final String url = prefs.getString("PRE_DU", null) + "/ips.zip";
		new Thread() {
			@Override
			public void run() {
				try {
					// FileDownloader's constructor makes a HEAD request, so it runs here off the
					// UI thread; its RuntimeException for a bad address or missing size lands in
					// the catch below.
					FileDownloader loader = new FileDownloader(DownloadIPS.this, new DownloadProgressListener() {
						@Override
						public void onProgress(int size) {
							Message m = handler.obtainMessage(1);
							m.getData().putInt("size", size);
							// Progress goes through the handler because the bar and text belong to
							// the UI thread.
							m.sendToTarget();
						}
					}, url, new File(StoragePaths.appDir), "ips.tmp", 1);
					// The bar's maximum is the byte count from the HEAD request, so the "size"
					// values climb toward it.
					downloadProgress.setMax(loader.getFileSize());
					// Blocks this thread until the pack is whole or the download throws; a throw
					// leaves ips.tmp and its logged parts for a later resume.
					loader.download();
				} catch (Exception e) {
					Logger.error("ips download " + url + ": " + e);
					// Message -1 carries no data and stands for any failure, from the size request
					// to a dropped connection.
					handler.obtainMessage(-1).sendToTarget();
				}
			}
		}.start();
	}

	void moveFile(String from, String to) {
		new File(to).delete();
		new File(from).renameTo(new File(to));
	}

	/**
	 * Unpacks when the volume holds the unpacked pack: message 4 when it doesn't, message 5 when
	 * it does but 80 MB or less would be left, each with the free megabytes under "room".
	 */
	void checkStorageSpace() {
		long need = 0;
		try {
			// Sizes come from the zip's directory, so no data is read; an entry of unknown size
			// reports -1 and lowers the total.
			ZipFile zip = new ZipFile(ipsZipPath);
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();)
				need += e.nextElement().getSize();
			zip.close();
		} catch (IOException e) {
			Logger.error("ips pack " + ipsZipPath + ": " + e);
		}
		int room = StorageUtils.availableMegabytes(new File(StoragePaths.appDir));
		// Rounds up by adding 1: 5000000 bytes is 4 whole MB, so need becomes 5.
		long needMegabytes = need / 1024 / 1024 + 1;
		// With 100 MB free and 30 needed, 70 would remain, so message 5 goes and the unpack still
		// starts; with 20 free, only message 4 goes and nothing starts.
		if (room < needMegabytes || room - needMegabytes <= 80) {
			Message m = handler.obtainMessage(room < needMegabytes ? 4 : 5);
			m.getData().putInt("room", room);
			m.sendToTarget();
		}
		if (room >= needMegabytes) {
			unzipState = 1;
			new IpsExtractThread(this).start();
		}
	}

	/** Sends message 3 with the entry count as "max", then message 2 with "count" and "dir" per entry. */
	void unzipArchive(File zip, String destDir) throws ZipException, IOException {
		ZipFile zipFile = new ZipFile(zip);
		try {
			Message start = handler.obtainMessage(3);
			// size() counts every entry, folders included, which matches the one message 2 sent
			// per entry below.
			start.getData().putInt("max", zipFile.size());
			start.sendToTarget();
			int count = 0;
			byte[] buffer = new byte[8192];
			for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				File out = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					// Parent folders are made for each file because a zip need not list its
					// folders as entries of their own.
					out.getParentFile().mkdirs();
					InputStream in = zipFile.getInputStream(entry);
					OutputStream os = new FileOutputStream(out);
					int n;
					while ((n = in.read(buffer)) != -1)
						os.write(buffer, 0, n);
					os.close();
					in.close();
				}
				Message m = handler.obtainMessage(2);
				// count runs from 1 to the "max" sent earlier, so the bar reaches its end on the
				// last entry.
				m.getData().putInt("count", ++count);
				m.getData().putString("dir", entry.getName());
				m.sendToTarget();
			}
		} finally {
			// Closing in finally releases the zip even when an entry fails, and the exception
			// still reaches the caller.
			zipFile.close();
		}
	}
}
