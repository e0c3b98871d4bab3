/*
 * Selecting a different save slot updates the adapter's mark and works out the paths of that
 * slot's snapshot and save file.
 */
package com.renmeno.gui;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.Map;

class SaveSlotItemClickListener implements AdapterView.OnItemClickListener {

	final SaveSlot slot;
	
	SaveSlotItemClickListener(SaveSlot slot) {
		this.slot = slot;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		
		// Clicking the slot that is already current does nothing.
		if ( slot.slotIndex != index ) {
			slot.slotIndex = index;
			slot.slotAdapter.setSelected(index);
			slot.slotAdapter.notifyDataSetInvalidated();
			slot.slotInfo = (Map) slot.slotAdapter.getItem(index);
			slot.snapFilePath = (String) slot.slotInfo.get("snapfile");
			
			File f = new File(slot.snapFilePath);
			slot.saveFilePath = f.getName();
			// The name moves into the save folder with a new extension, so "/x/.snap/slot1.png"
			// gives dataDir/save/slot1.sav. replace changes every ".png" in the name.
			slot.saveFilePath = slot.saveFilePath.replace(".png", ".sav");
			slot.saveFilePath = StoragePaths.dataDir + File.separator + "save" + File.separator + slot.saveFilePath;
		}
		
	}
	
}
