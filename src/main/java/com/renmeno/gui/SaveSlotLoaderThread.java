/*
 * Thread that just calls slot.sendUpdate with code 1.
 */
package com.renmeno.gui;

class SaveSlotLoaderThread extends Thread {

	final SaveSlot slot;

	SaveSlotLoaderThread(SaveSlot slot) {
		this.slot = slot;
	}

	public void run() {
		slot.sendUpdate(1);
	}

}
