/*
 * Save-slot chooser for one game, named by the gameRomName extra. onCreate builds thirteen list
 * rows: an auto slot for <rom>.png and slots 1 to 12 for <rom>_N.png under dataDir/.snap, each
 * showing the snapshot's last-modified time. It then attaches SaveSlotAdapter and starts
 * SaveSlotLoaderThread. Save and Load return the current savefile and snapfile paths to the caller
 * with saveorload 1 or 2, and Delete removes the slot's files in place. slotIndex, saveFilePath
 * and snapFilePath start out describing the auto slot, index 0.
 */
package com.renmeno.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.renmeno.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveSlot extends Activity implements View.OnClickListener {
	int slotIndex;
	Button saveButton = null;
	Button loadButton = null;
	Button deleteButton = null;
	Button closeButton = null;
	/**
	 * Row maps with keys snapfile, name and time; index 0 is the auto slot and index i is slot i.
	 */
	List slotEntries = new ArrayList<HashMap<String, String>>();
	Map slotInfo = null;
	ListView slotList = null;
	SaveSlotAdapter slotAdapter = null;
	private Toast toast = null;

	String romName = null;
	String saveFilePath = null;
	String snapFilePath = null;
	private BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

	private Handler handler = new SaveSlotHandler(this);

	/**
	 * One Calendar is reused for every row, and an empty time string marks a slot with no snapshot
	 * file. For example, a rom named abc gets slot 3 pointing at dataDir/.snap/abc_3.png. The
	 * method ends by posting message 1 to handler.
	 */
	private void buildSlotEntries() {
		Calendar cd = Calendar.getInstance();
		Map<String, String> autoslot = new HashMap<String, String>();
		String slotPath = StoragePaths.dataDir + File.separator + ".snap" + File.separator
				+ romName + ".png";
		File slotFile = new File(slotPath);
		autoslot.put("snapfile", slotPath);
		autoslot.put("name", getString(R.string.auto_load));
		if (slotFile.exists()) {
			cd.setTimeInMillis(slotFile.lastModified());
			autoslot.put("time", cd.getTime().toLocaleString());
		} else
			autoslot.put("time", "");
		slotEntries.add(autoslot);
		for (int i = 1; i <= 12; i++) {
			Map<String, String> item = new HashMap<String, String>();
			slotPath = StoragePaths.dataDir + File.separator + ".snap" + File.separator
					+ romName + "_" + i + ".png";
			item.put("name", getString(R.string.slot_name) + i);
			item.put("snapfile", slotPath);
			slotFile = new File(slotPath);
			if (slotFile.exists()) {
				cd.setTimeInMillis(slotFile.lastModified());
				item.put("time", cd.getTime().toLocaleString());
			} else
				item.put("time", "");
			slotEntries.add(item);
		}
		sendUpdate(1);
	}

	/**
	 * Posts a message carrying only the code p.
	 */
	final void sendUpdate(int p) {
		Message msg = new Message();
		msg.what = p;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View view) {
		// Save also returns slotnumber; Load returns only the two paths and the mode.
		if (view.getId() == R.id.btnSave) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("savefile", saveFilePath);
			bundle.putString("snapfile", snapFilePath);
			bundle.putInt("saveorload", 1);
			bundle.putInt("slotnumber", slotIndex);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (view.getId() == R.id.btnLoad) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("savefile", saveFilePath);
			bundle.putString("snapfile", snapFilePath);
			bundle.putInt("saveorload", 2);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (view.getId() == R.id.btnDelete) {
			// Delete removes the .sav, the ips .ini for slotIndex and the snapshot. With slotIndex
			// 0 the ini is save/ips/<rom>_0.ini. refreshSelected runs only when a snapshot
			// existed, while notifyDataSetInvalidated runs every time.
			File saveFile = new File(saveFilePath);
			if (saveFile.exists()) {
				saveFile.delete();
			}
			File saveIps = new File(StoragePaths.dataDir + File.separator + "save"
					+ File.separator + "ips" + File.separator + romName + "_"
					+ slotIndex + ".ini");
			if (saveIps.exists()) {
				saveIps.delete();
			}
			File snapFile = new File(snapFilePath);
			if (snapFile.exists()) {
				snapFile.delete();
				slotAdapter.refreshSelected();
			}
			slotAdapter.notifyDataSetInvalidated();
		} else if (view.getId() == R.id.btnClose) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Index 0 is the auto slot, matching setSelected(0) and the initial file paths below.
		slotIndex = 0;
		setContentView(R.layout.slotsaveload);

		saveButton = (Button) findViewById(R.id.btnSave);
		loadButton = (Button) findViewById(R.id.btnLoad);
		deleteButton = (Button) findViewById(R.id.btnDelete);
		closeButton = (Button) findViewById(R.id.btnClose);
		saveButton.setOnClickListener(this);
		loadButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		slotList = (ListView) findViewById(R.id.slotlist);
		slotList.setFocusable(true);
		slotList.setFocusableInTouchMode(true);
		slotList.setFastScrollEnabled(true);
		slotList.setOnItemClickListener(new SaveSlotItemClickListener(this));

		bitmapOptions.inPurgeable = true;
		bitmapOptions.inInputShareable = true;
		BitmapFactory.decodeResource(SaveSlot.this
				.getResources(), R.drawable.defaultsnap);
		// getExtras must return a bundle, and romName is read before buildSlotEntries because
		// every path is built from it.
		Bundle extras = getIntent().getExtras();
		romName = extras.getString("gameRomName");
		snapFilePath = StoragePaths.dataDir + File.separator + ".snap" + File.separator
				+ romName + ".png";
		saveFilePath = StoragePaths.dataDir + File.separator + "save" + File.separator
				+ romName + ".sav";
		buildSlotEntries();
		slotAdapter = new SaveSlotAdapter(this, slotEntries);
		slotList.setAdapter(slotAdapter);
		slotAdapter.setSelected(0);
		SaveSlotLoaderThread saveSlotLoaderThread = new SaveSlotLoaderThread(
				this);
		saveSlotLoaderThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that comes before the adapter is created in onCreate.
		if (slotAdapter != null)
			slotAdapter.recycleBitmaps();
	}
}
