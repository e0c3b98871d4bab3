/*
 * Shows a screen that fetches a missing ROM and, when one is named, its parent, each on its own
 * worker thread through RomDownloadTask, with a bar and a state field per file. onCreate reads the
 * intent extras, builds both target paths, wires the five buttons to their listener classes and
 * starts a room-check thread. The back key asks before leaving while either file is still
 * downloading.
 */
package com.renmeno.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adsmogo.adview.AdsMogoLayout;
import com.renmeno.R;

import java.io.File;

/**
 * Downloads a missing ROM (extra "currom", the zip name) from the download address (pref PRE_DU)
 * into the ROM folder, its parent ROM (extra "parentrom", without ".zip"; "(null)" for none) first
 * when that is missing too. Each file comes as name.tmp and is renamed into place when whole.
 * States: 0 idle, 1 running, 2 done.
 */
public class Download extends Activity {
	SharedPreferences prefs;
	boolean romDownloaded = false;
	int romState = 0;
	int parentState = 0;
	ProgressBar progressBar;
	ProgressBar parentProgressBar;
	TextView statusText;
	TextView percentText;
	String progressLabel;
	String parentProgressLabel;
	String romName;
	String romPath;
	String parentRomName;
	String parentPath;
	Handler handler;
	FileDownloader downloader;
	String parentSizeText;
	String romSizeText;
	AdsMogoLayout adsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloadwindow);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		handler = new DownloadHandler(this);
		Bundle extras = getIntent().getExtras();
		romName = extras.getString("currom");
		String parent = extras.getString("parentrom");
		// The parent arrives without its extension; parentRomName stays null when there is none,
		// and setPaths then leaves parentPath null.
		if (parent != null && !parent.equals("(null)"))
			parentRomName = parent + ".zip";
		setPaths();

		String info = extras.getString("info");
		((TextView) findViewById(R.id.download_info)).setText(info == null ? romName : info + " (" + romName + ")");
		String snapFile = extras.getString("snapfile");
		// The snapshot is decoded only when the extra names an existing file.
		if (snapFile != null && new File(snapFile).isFile())
			((ImageView) findViewById(R.id.download_snap)).setImageBitmap(BitmapFactory.decodeFile(snapFile));
		progressBar = (ProgressBar) findViewById(R.id.download_rom_bar);
		statusText = (TextView) findViewById(R.id.download_rom_text);
		parentProgressBar = (ProgressBar) findViewById(R.id.download_parent_bar);
		percentText = (TextView) findViewById(R.id.download_parent_text);

		findViewById(R.id.download_start).setOnClickListener(new DownloadStartClickListener(this));
		findViewById(R.id.download_link).setOnClickListener(new DownloadAdClickListener(this));
		findViewById(R.id.download_rompath).setOnClickListener(new DownloadRomPathClickListener(this));
		findViewById(R.id.download_points).setOnClickListener(new DownloadKeyConfigClickListener(this));
		findViewById(R.id.download_finish).setOnClickListener(new DownloadFinishClickListener(this));
		new DownloadRoomCheckThread(this).start();
	}

	/** The files go to the ROM folder, which GameRomPath may change. */
	private void setPaths() {
		romPath = StoragePaths.dataDir + File.separator + romName;
		parentPath = parentRomName == null ? null : StoragePaths.dataDir + File.separator + parentRomName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After request 1 returns OK, the paths are rebuilt from StoragePaths.dataDir, so
		// downloads started afterwards land in the newly chosen folder; a download already running
		// keeps the folder it started with.
		if (requestCode == 1 && resultCode == RESULT_OK)
			setPaths();
	}

	/** Leaving while a file downloads asks first. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && (romState == 1 || parentState == 1)) {
			new AlertDialog.Builder(this).setTitle(R.string.download_leave_ask)
					.setPositiveButton(R.string.download_leave, new DownloadCancelListener(this))
					.setNegativeButton(R.string.download_stay, new DownloadNoopListener(this)).show();
			// Returning true keeps the key from closing the screen; the dialog's listeners decide
			// what happens next.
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
				.setPositiveButton(R.string.connect, new DownloadOpenSettingsListener(this))
				.setNegativeButton(R.string.cancel, new DownloadNoNetworkCancelListener(this)).show();
		return false;
	}

	private String url(String fileName) {
		// With no PRE_DU stored, the address begins with the text "null", which new URL rejects,
		// so FileDownloader's constructor throws.
		return prefs.getString("PRE_DU", null) + "/" + fileName;
	}

	void downloadRom() {
		// A second tap while the ROM downloads is ignored; state 1 is set here before the worker
		// starts, so the guard already holds for the next tap.
		if (romState == 1)
			return;
		romState = 1;
		progressLabel = romName;
		// romName.tmp is written in the same folder as the final ROM path, so renameFile later
		// moves it within one folder.
		new Thread(new RomDownloadTask(this, url(romName), new File(romPath).getParentFile(), romName + ".tmp", 1)).start();
	}

	void downloadParentRom() {
		// Needs a parent ROM: parentRomName and parentPath are null when the extra named none.
		if (parentState == 1)
			return;
		parentState = 1;
		parentProgressLabel = parentRomName;
		new Thread(new RomDownloadTask(this, url(parentRomName), new File(parentPath).getParentFile(), parentRomName + ".tmp", 0)).start();
	}

	void renameFile(String from, String to) {
		// Deleting the target first lets the rename replace an older copy already in place.
		new File(to).delete();
		new File(from).renameTo(new File(to));
	}

	String formatSize(int size) {
		// For example, 524288 bytes gives "512.0KB" and 3145728 gives "3.0MB"; the unit switches
		// at exactly 1 MB.
		if (size < 1024 * 1024)
			return String.format("%.1fKB", size / 1024f);
		return String.format("%.1fMB", size / 1024f / 1024f);
	}
}
