/*
 * Builds a skin chooser whose first row is a default entry, followed by one row per subfolder of
 * the app's .skin directory. On save it stores the chosen folder name in PREF_CONTROLLER_SKIN, or
 * null for the default. onCreate scans the folder, turns the stored preference into a row index,
 * fills skinItems and hands them to a SkinAdapter. Row i > 0 stands for skinNames.get(i - 1), so
 * every index conversion here adds or subtracts one.
 */
package com.renmeno.input;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.renmeno.Logger;
import com.renmeno.R;
import com.renmeno.gui.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog to select a custom controller skin.
 *
 * It lists all folders contained in the .skin folder of the app directory.
 * A folder's file "sample.png" is used as its preview icon.
 */
public class ControllerSkin extends Activity implements View.OnClickListener{

	/**
	 * Ends with a separator so a folder name can be appended directly.
	 */
	String skinDirectory = StoragePaths.appDir+File.separator+".skin"+File.separator;
	String selectedSkin = null;
	/**
	 * One map per row, with keys "sample" (preview path, null for the default row) and "name".
	 */
	List skinItems = new ArrayList();
	Map skinMap = null;
	ArrayList skinNames= new ArrayList();
	ListView skinList = null;
	SkinAdapter skinAdapter = null;
	Button saveButton = null;
	Button cancelButton = null;
	/**
	 * Row highlighted in the list; 0 is the default row.
	 */
	int selectedIndex;
	private SharedPreferences preferences;
	private Toast toast = null;

	private BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

	private Handler handler = new SkinHandler(this);

	/**
	 * Must run after skinNames is filled. It appends without clearing, so a second call would
	 * duplicate every row.
	 */
	private void populateSkinItems() {
		Map sampleItem = new HashMap();
		sampleItem.put("sample", null);
		sampleItem.put("name", getString(R.string.skin_default_name));
		skinItems.add(sampleItem);
		for (int index=0;index<skinNames.size();index++) {
			Map item = new HashMap();
			item.put("sample", skinDirectory+skinNames.get(index)+File.separator+"sample.png");
			item.put("name", skinNames.get(index));
			skinItems.add(item);
		}


	}

	@Override
	public void onClick(View v){
		if (v.getId() == R.id.save) {
			SharedPreferences.Editor ed = preferences.edit();
			// onCreate sets selectedSkin before any click. The default row is recognised by its
			// display text, and choosing it clears the preference by storing null.
			if(selectedSkin.equals(getString(R.string.skin_default_name)))
			{
				ed.putString("PREF_CONTROLLER_SKIN", null);
				Logger.debug("select default");
			}
			else
			{
				ed.putString("PREF_CONTROLLER_SKIN", selectedSkin);
				Logger.debug("select " + selectedSkin);
			}
			// commit writes synchronously, so the preference is stored before finish closes the
			// dialog.
			ed.commit();
			finish();
		}
		else if (v.getId() == R.id.cancel){
			finish();
		}

	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		selectedIndex=0;
		setContentView(R.layout.controller_skin);
		saveButton = (Button) this.findViewById(R.id.save);
		cancelButton = (Button) this.findViewById(R.id.cancel);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		selectedIndex=0;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		selectedSkin = preferences.getString("PREF_CONTROLLER_SKIN", null);

		File skinDir = new File(skinDirectory);

		if (skinDir.exists())
		{
			File[] skinFiles = skinDir.listFiles();
			if (skinFiles!=null)
			{
				// Only directories become skins. listFiles gives no guaranteed order, so row order
				// follows what the file system returns.
				for (File file : skinFiles) {
					if (file.isDirectory())
						skinNames.add(file.getName());
				}
			}
		}
		if (selectedSkin!=null){
			// The + 1 skips the default row. For example, a stored skin at skinNames position 2
			// gives row 3, while indexOf's -1 for a missing folder gives row 0.
			selectedIndex=skinNames.indexOf(selectedSkin)+1;
		}

		// Save without a tap keeps the highlighted row's skin; a stored skin whose folder is gone
		// falls back to the default.
		selectedSkin = selectedIndex == 0 ? getString(R.string.skin_default_name) : (String) skinNames.get(selectedIndex - 1);
		
		bitmapOptions.inPurgeable = true;
		bitmapOptions.inInputShareable = true;
		
		skinList = (ListView)findViewById(R.id.skin_list);
		skinList.setOnItemClickListener(new SkinItemClickListener(this));
		
		populateSkinItems();
		
		skinAdapter = new SkinAdapter(this, skinItems);
		skinList.setAdapter(skinAdapter);
		// Highlights the row derived from the stored preference.
		skinAdapter.setSelectedIndex(selectedIndex);
		new SkinThread(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is still null if onCreate stopped before creating it.
		if (skinAdapter != null) {
			skinAdapter.release();
		}
	}



}
