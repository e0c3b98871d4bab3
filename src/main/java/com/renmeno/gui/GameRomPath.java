/*
 * Directory picker that lets the user choose the folder holding ROMs and stores it under
 * PREF_ROM_PATH. onCreate starts from the saved path, or from StoragePaths.appDir when that path
 * no longer exists. listDirectory then redraws the list with a parent row plus the subfolders.
 * List taps and the root, sdcard, default and netdisk buttons each move currentDir and relist.
 * Confirm reads the path back from pathText. Any folder other than appDir that lacks the
 * .snap/kawakssnap marker first gets a dialog offering to unpack the bundled snapshot archive.
 * applyRomPath saves the choice, updates StoragePaths.dataDir and finishes with RESULT_OK.
 */
package com.renmeno.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeno.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GameRomPath extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private final int requestCode = 1300;
	TextView pathText = null; // 用于文件路径显示
	Button sdCardButton = null; // sdcard按钮
	Button rootButton = null; // root路径按钮
	Button confirmButton = null; // 文件夹确认按钮
	Button cancelButton = null; // 取消
	Button defaultPathButton = null; // 默认路径按钮
	Button netdiskButton = null; // 百度网盘按钮
	ListView fileList = null; // ListView
	/**
	 * Built in onCreate on the looper of the thread running onCreate, which is the UI thread.
	 */
	EmptyHandler progressHandler = null;

	File currentDir = null; // 当前文件夹
	File rootDir = null; // 手机内部分区
	File sdCardDir = null; // sdcard
	private SharedPreferences prefs = null;
	ProgressDialog progressDialog = null;

	/**
	 * Incremented once for each file extractAssets writes; every tenth increment posts message 201
	 * to handler.
	 */
	int extractedCount = 0;

	/**
	 * Only the what code travels with the message; extractAssets uses 201 to report progress.
	 */
	void sendMessage(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	/**
	 * The positive button hands this activity to SnapshotCopyClickListener and the negative one to
	 * CancelClickListener.
	 */
	private void showConfirmDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setMessage(R.string.confrom_romdownload);
		adb.setPositiveButton(R.string.action_ok, new SnapshotCopyClickListener(this));
		adb.setNegativeButton(R.string.action_cancel, new CancelClickListener(this));
		adb.show();
		adb.create();
	}

	/**
	 * The compare is case-insensitive against the stored path, or against appDir when none is
	 * stored. Only a change is written, mirrored into StoragePaths.dataDir and given a romdata
	 * subfolder. Both branches set RESULT_OK with an empty intent before finishing, so the caller
	 * sees success even when nothing changed.
	 */
	void applyRomPath() {
		Intent intent = new Intent();
		if (!(currentDir.getAbsolutePath()).equalsIgnoreCase(prefs.getString("PREF_ROM_PATH", StoragePaths.appDir))) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("PREF_ROM_PATH", currentDir.getAbsolutePath());
			// commit writes synchronously, so the new path is stored before finish runs.
			editor.commit();
			StoragePaths.dataDir = currentDir.getAbsolutePath();
			File fileDir = new File(StoragePaths.dataDir + File.separator
					+ "romdata");
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			setResult(Activity.RESULT_OK, intent);
		} else {
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * Rebuilds the whole adapter on each call. Each row map carries its File under "file" for
	 * onItemClick, while only name and img are bound to the row views. A null source shows a toast
	 * and sets an empty list, and pathText keeps its old value.
	 */
	public void listDirectory(File source) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

		if (source != null) {
			// 上一级目录
			if (!source.getAbsolutePath().equals("/")) {
				// The parent row is added first, so it is row 0 for any folder except "/", which
				// has no parent.
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("file", source.getParentFile());
				item.put("name", "上一级目录");
				item.put("img", R.drawable.arrow_turn);
				items.add(item);
			}
			// 显示当前路径
			pathText.setText(source.getAbsolutePath());
			// 显示子目录
			File[] list = source.listFiles();
			// listFiles returns null when the folder cannot be read, leaving only the parent row.
			// Plain files are skipped, so only folders can be chosen.
			if (list != null) {
				for (File f : list) {
					if (f.isDirectory()) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("file", f);
						item.put("name", f.getName());
						item.put("img", R.drawable.folder);
						items.add(item);
					}
				}
			}
		} else {
			Toast.makeText(this, "目录不正确!", Toast.LENGTH_LONG).show();
		}

		SimpleAdapter adapter = new SimpleAdapter(this, items,
				R.layout.pathitem, new String[] { "name", "img" }, new int[] {
						R.id.txtname, R.id.imgpathicon });
		fileList.setAdapter(adapter);
	}

	/**
	 * Streams the bundled snaps zip resource into currentDir, creating folders for directory
	 * entries and copying each file entry through a 48 KB buffer. An exception stops the copy at
	 * the failing entry and posts a toast. The method still goes on to create the .snap/kawakssnap
	 * marker, which onClick checks to skip the offer next time. The zip work catches every
	 * Exception, so an IOException escapes only from createNewFile.
	 */
	void extractAssets() throws IOException {
		ZipInputStream zin = null;
		try {
			InputStream in = getResources().openRawResource(R.raw.snaps);
			zin = new ZipInputStream(new BufferedInputStream(in));
			int SIZE = 48 * 1024;
			byte data[] = new byte[SIZE];
			ZipEntry ze = null;
			// getNextEntry moves to the next entry, and read returns -1 at that entry's end, so
			// the inner loop copies exactly one entry.
			while ((ze = zin.getNextEntry()) != null) {
				if (!ze.isDirectory()) {
					String path = currentDir.getAbsolutePath() + File.separator
							+ ze.getName();
					FileOutputStream fout = new FileOutputStream(path);
					BufferedOutputStream dest = new BufferedOutputStream(fout,
							SIZE);
					try {
						int count = 0;
						while ((count = zin.read(data, 0, SIZE)) != -1) {
							dest.write(data, 0, count);
						}
						dest.flush();
					} finally {
						dest.close();
					}
					extractedCount++;
					// For example, with 25 files message 201 goes out after files 10 and 20 only.
					if (extractedCount % 10 == 0)
						sendMessage(201);
				} else {
					String path = currentDir.getAbsolutePath() + File.separator
							+ ze.getName();
					File dir = new File(path);
					dir.mkdirs();
				}
			}
			// The close in finally covers the exception path; closing a stream that is already
			// closed has no effect.
			zin.close();
		} catch (Exception e) {
			e.printStackTrace();
			// This runs on SnapshotCopyThread, so the toast is shown from the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(GameRomPath.this, getString(R.string.clear_zip_error),
							Toast.LENGTH_SHORT).show();
				}
			});
		} finally {
			try {
				if (zin != null)
					zin.close();
			} catch (Exception e) {
			}
		}
		File snapFile = new File(currentDir.getAbsolutePath() + File.separator
				+ ".snap" + File.separator + "kawakssnap");
		if (!snapFile.exists())
			snapFile.createNewFile();
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; views with other ids are ignored.
		if (view.getId() == R.id.rootbutton) {
			currentDir = rootDir;
			listDirectory(currentDir);
		} else if (view.getId() == R.id.sdcardbutton) {
			String state = Environment.getExternalStorageState();
			// The sdcard button does nothing unless the external storage state is MEDIA_MOUNTED.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				currentDir = sdCardDir;
				listDirectory(currentDir);
			}
		} else if (view.getId() == R.id.confirmpathbtn) {
			// The path comes from pathText, which listDirectory sets on each listing with a
			// non-null folder, so it matches the last folder shown.
			currentDir = new File((String) pathText.getText());
			File snapFile = new File(currentDir.getAbsolutePath()
					+ File.separator + ".snap" + File.separator + "kawakssnap");
			// appDir is accepted without the marker check; any other folder needs .snap/kawakssnap
			// or gets the unpack dialog first.
			if ((currentDir.getAbsolutePath()).equalsIgnoreCase(StoragePaths.appDir)) {
				applyRomPath();
			} else if (!snapFile.exists()) {
				showConfirmDialog();
			} else {
				applyRomPath();
			}
		} else if (view.getId() == R.id.cancelpathbtn) {
			finish();
		} else if (view.getId() == R.id.defaultpathbtn) {
			currentDir = new File(StoragePaths.appDir);
			listDirectory(currentDir);
		} else if (view.getId() == R.id.netdiskbutton) {
			File netdiskDir = new File(sdCardDir + File.separator
					+ "BaiduNetdisk");
			if (!netdiskDir.exists()) {
				// mkdir creates only the last level, so this needs sdCardDir to exist; the folder
				// is listed whether or not creation worked.
				netdiskDir.mkdir();
			}
			currentDir = netdiskDir;
			listDirectory(currentDir);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rompath);

		// 获取由xml定义的按钮,并绑定监听器
		pathText = (TextView) findViewById(R.id.pathtext);
		sdCardButton = (Button) findViewById(R.id.sdcardbutton);
		rootButton = (Button) findViewById(R.id.rootbutton);
		confirmButton = (Button) findViewById(R.id.confirmpathbtn);
		cancelButton = (Button) findViewById(R.id.cancelpathbtn);
		defaultPathButton = (Button) findViewById(R.id.defaultpathbtn);
		netdiskButton = (Button) findViewById(R.id.netdiskbutton);

		sdCardButton.setOnClickListener(this);
		rootButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		defaultPathButton.setOnClickListener(this);
		netdiskButton.setOnClickListener(this);

		// 获取ListView
		fileList = (ListView) findViewById(R.id.pathlist);
		fileList.setOnItemClickListener(this);
		fileList.setFocusable(true);
		fileList.setFocusableInTouchMode(true);
		fileList.setFastScrollEnabled(true);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		progressHandler = new EmptyHandler(this, Looper.myLooper());

		// 获取程序的默认路径
		sdCardDir = Environment.getExternalStorageDirectory();
		rootDir = Environment.getRootDirectory();

		currentDir = new File(prefs.getString("PREF_ROM_PATH",
				StoragePaths.appDir));
		if (!currentDir.exists()) {
			currentDir = new File(StoragePaths.appDir);
		}
		listDirectory(currentDir);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Map<String, Object> map = (Map<String, Object>) parent
				.getItemAtPosition(position);
		File file = (File) map.get("file");
		if (file.isDirectory()) {
			try {
				currentDir = file;
				listDirectory(currentDir);
			} catch (Exception e) {
				Toast.makeText(this, "权限不足", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Field initializers run during construction, so handler is set before onCreate and
	 * sendMessage can use it from then on.
	 */
	private Handler handler = new RomProgressHandler(this);
}
