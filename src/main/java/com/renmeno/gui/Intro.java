/*
 * Splash screen that prepares the app's storage on first run and after upgrades. onCreate applies
 * the landscape preference, shows the layout and starts IntroThread. prepareStorage compares the
 * installed versionCode with PRE_VER, and on an upgrade deletes config and two skin folders. It
 * then creates the app folders and unpacks each bundled zip whose target is missing. extractRawZip
 * and sendState post stateDialog and stateProgress messages to IntroHandler. extractedCount and
 * extractFailed are fields any class in the package can read.
 */
package com.renmeno.gui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmeno.Logger;
import com.renmeno.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Intro extends Activity {
	/**
	 * stateDialog messages carry a Bundle with "dsc" and "max"; stateProgress messages carry only
	 * the code.
	 */
	private final int maxRomCount = 1300;
	private final int stateInit = 1;
	private final int stateProgress = 2;
	private final int stateDialog = 3;
	ProgressBar progressBar = null;
	TextView statusText = null;
	/**
	 * Reset to 0 at the start of each extractRawZip call and raised once for each file written.
	 */
	int extractedCount = 0;
	/**
	 * Set by any failing archive and never cleared in this class, so one failure anywhere keeps
	 * PRE_VER unchanged for this run.
	 */
	boolean extractFailed = false;
	ImageView splashImage = null;

	/**
	 * If the package lookup fails, currentVer stays 0, so prefVer < currentVer is false and the
	 * upgrade cleanup and forced skin unpack are skipped. Example: stored PRE_VER 12 with
	 * installed versionCode 13 deletes config and the colorfull and classic skins. config is then
	 * missing and is unpacked again, and skin is unpacked because 12 < 13.
	 */
	final void prepareStorage() {
		int currentVer = 0;
		PackageManager pm = getPackageManager();
		try {
			currentVer = pm.getPackageInfo("com.renmeno", 0).versionCode;
			Logger.debug("version code = " + currentVer);
		} catch (Exception e) {
		}
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		int prefVer = prefs.getInt("PRE_VER", 0);
		if (prefVer < currentVer) {
			File cfgpath = new File(StoragePaths.appDir + File.separator + "config");
			deleteRecursive(cfgpath);
			cfgpath = new File(StoragePaths.appDir + File.separator + ".skin"
					+ File.separator + "colorfull");
			deleteRecursive(cfgpath);
			cfgpath = new File(StoragePaths.appDir + File.separator + ".skin"
					+ File.separator + "classic");
			deleteRecursive(cfgpath);
		}
		// The folders are created before unpacking because extractRawZip writes file entries
		// straight to paths under appDir and only creates folders that have their own directory
		// entries.
		File fileDir = new File(StoragePaths.appDir);
		if (!fileDir.exists())
			fileDir.mkdirs();
		fileDir = new File(StoragePaths.appDir + File.separator + "save");
		if (!fileDir.exists())
			fileDir.mkdirs();
		fileDir = new File(StoragePaths.appDir + File.separator + "romdata");
		if (!fileDir.exists())
			fileDir.mkdirs();
		// dataDir is the user-chosen ROM folder and may differ from appDir, so it gets its own
		// romdata folder.
		fileDir = new File(StoragePaths.dataDir + File.separator + "romdata");
		if (!fileDir.exists())
			fileDir.mkdirs();

		File cfgfile = new File(StoragePaths.appDir + File.separator
				+ "config");
		// config is unpacked when the folder is missing or lacks config_2.
		if (!cfgfile.exists()) {
			extractRawZip(R.raw.config, getString(R.string.decompress_config),
					1, 1);
		} else {
			cfgfile = new File(StoragePaths.appDir + File.separator + "config"
					+ File.separator + "config_2");
			if (!cfgfile.exists())
				extractRawZip(R.raw.config,
						getString(R.string.decompress_config), 1, 1);
		}

		File neogeo = new File(StoragePaths.appDir + File.separator
				+ "neogeo.zip");
		File pgm = new File(StoragePaths.appDir + File.separator + "pgm.zip");
		// The neogeo resource is unpacked when either neogeo.zip or pgm.zip is absent.
		if (!neogeo.exists() || !pgm.exists()) {
			extractRawZip(R.raw.neogeo,
					getString(R.string.decompress_neogeo), 2, 1);
		}
		// Assets
		cfgfile = new File(StoragePaths.appDir + File.separator + "cheats");
		// Large archives report every tenth file against a bar max near their file count; small
		// ones report every file against a max of 1 or 2.
		if (!cfgfile.exists())
			extractRawZip(R.raw.cheat, getString(R.string.decompress_cheat),
					1360, 10);
		cfgfile = new File(StoragePaths.appDir + File.separator + ".skin");
		if (!cfgfile.exists() || prefVer < currentVer)
			extractRawZip(R.raw.skin, getString(R.string.decompress_skin), 1, 1);
		// A folder named snap in appDir or dataDir is renamed to .snap before the .snap check
		// below, so its contents count as present and the snaps archive is not unpacked over them.
		File oldSnapPath = new File(StoragePaths.appDir + File.separator
				+ "snap");
		if (oldSnapPath.exists())
			oldSnapPath.renameTo(new File(StoragePaths.appDir + File.separator
					+ ".snap"));
		oldSnapPath = new File(StoragePaths.dataDir + File.separator + "snap");
		if (oldSnapPath.exists())
			oldSnapPath.renameTo(new File(StoragePaths.dataDir
					+ File.separator + ".snap"));
		oldSnapPath = new File(StoragePaths.appDir + File.separator + ".snap");
		if (!oldSnapPath.exists())
			extractRawZip(R.raw.snaps,
					getString(R.string.decompress_snaps), 1300, 10);

		oldSnapPath = new File(StoragePaths.appDir + File.separator
				+ ".ips");
		if (!oldSnapPath.exists())
			oldSnapPath.mkdir();

		// Written last, and only when every archive unpacked, so a run that stops early or fails
		// repeats the upgrade cleanup on the next launch.
		if (extractFailed)
			return;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("PRE_VER", currentVer);
		editor.commit();
	}

	/**
	 * Posts a message carrying only the state code.
	 */
	void sendState(int stateID) {
		Message msg = new Message();
		msg.what = stateID;
		handler.sendMessage(msg);
	}

	/**
	 * Asks the UI for a dialog showing desc with a bar capped at max, then unpacks resID into
	 * appDir. extractedCount restarts at 0 for each archive, and progress goes out every
	 * informCount files. Errors are only logged and set extractFailed, and extraction stops at
	 * the failing entry.
	 */
	private void extractRawZip(int resID, String desc, int max,
			int informCount) {
		Message msg = new Message();
		msg.what = stateDialog;
		Bundle data = new Bundle();
		data.putString("dsc", desc);
		data.putInt("max", max);
		msg.setData(data);
		handler.sendMessage(msg);

		ZipInputStream zin = null;
		try {
			Thread.sleep(100);
			extractedCount = 0;
			InputStream in = Intro.this.getResources().openRawResource(
					resID);
			zin = new ZipInputStream(
					new BufferedInputStream(in));
			int SIZE = 48 * 1024;
			byte data1[] = new byte[SIZE];
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				if (!ze.isDirectory()) {
					String dir = StoragePaths.appDir + File.separator;
					String path = dir + File.separator + ze.getName();
					FileOutputStream fout = new FileOutputStream(path);
					BufferedOutputStream dest = new BufferedOutputStream(
							fout, SIZE);
					try {
						int count = 0;
						while ((count = zin.read(data1, 0, SIZE)) != -1) {
							dest.write(data1, 0, count);
						}
						dest.flush();
					} finally {
						dest.close();
					}
					extractedCount++;
					// With informCount 10 and 25 files, progress goes out after files 10 and 20;
					// with informCount 1, every file sends one.
					if (extractedCount % informCount == 0) {
						sendState(stateProgress);
					}
				} else {
					String path = StoragePaths.appDir + File.separator
							+ ze.getName();
					File dir = new File(path);
					dir.mkdirs();
				}
			}
			zin.close();
		} catch (Exception e1) {
			e1.printStackTrace();
			Logger.error("EMULATOR", "create gamedir error!!!");
			extractFailed = true;
		} finally {
			try {
				if (zin != null)
					zin.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Works depth first: files are deleted directly, and a folder only after its children, because
	 * File.delete fails on a non-empty folder. A null listFiles result deletes just the folder,
	 * which fails if it still has content. A path that is neither a file nor a folder, such as a
	 * missing one, is ignored.
	 */
	private void deleteRecursive(File filePath) {
		if (filePath.isFile()) {
			filePath.delete();
			Logger.debug("del " + filePath.getName());
			return;
		}
		if (filePath.isDirectory()) {
			File[] fileList = filePath.listFiles();
			if (fileList == null || fileList.length == 0) {
				filePath.delete();
				return;
			}
			for (int i = 0; i < fileList.length; i++) {
				deleteRecursive(fileList[i]);
			}
			filePath.delete();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.debug("intro系统的屏幕方向发生改变");
		switch (getRequestedOrientation()) {
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			Logger.debug("intro当前屏幕朝向为：LANDSCAPE");
			break;
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			Logger.debug("intro当前屏幕朝向为：PORTRAIT");
			break;
		default:
			break;
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean PREF_LANDSCAPE_ROTATION = prefs.getBoolean(
				"PREF_LANDSCAPE_ROTATION", false);
		if (PREF_LANDSCAPE_ROTATION)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Logger.debug("fbaview", "MainActivity onCreate");
		setContentView(R.layout.intro);
		progressBar = (ProgressBar) findViewById(R.id.dialogBar);
		statusText = (TextView) findViewById(R.id.dialogText);
		IntroThread introThread = new IntroThread(this);
		introThread.start();
	}

	/**
	 * Created during construction, before onCreate, and given this activity.
	 */
	private Handler handler = new IntroHandler(this);
}
