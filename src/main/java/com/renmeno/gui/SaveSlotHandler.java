/*
 * On code 1, wraps slot.slotEntries in a new SaveSlotAdapter and attaches it to the slot list;
 * other codes are ignored.
 */
package com.renmeno.gui;

import android.os.Handler;
import android.os.Message;

class SaveSlotHandler extends Handler {

	final SaveSlot slot;
	
	SaveSlotHandler(SaveSlot slot) {
		this.slot = slot;
	}
	
	public void handleMessage(Message msg) {
		
		if ( msg.what == 1 ) {
			slot.slotAdapter = new SaveSlotAdapter(slot, slot.slotEntries);
			slot.slotList.setAdapter(slot.slotAdapter);
		}
		
	}
	
}
