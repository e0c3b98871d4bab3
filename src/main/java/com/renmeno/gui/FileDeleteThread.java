/*
 * Background worker that deletes a file and drops it from the game store. It then always posts
 * code 2, so the menu refreshes and closes its progress dialog even when deletion throws.
 */
package com.renmeno.gui;

import android.os.Message;

import java.io.File;

class FileDeleteThread extends Thread {

	final DeleteConfirmListener owner;
	private final String path;

	FileDeleteThread(DeleteConfirmListener owner, String path) {
		this.owner = owner;
		this.path = path;
	}
	
	 public void run() {
		 try {
			new File(path).delete();
			owner.menu.gameStore.removeFromMyGame(path);
		} catch ( Exception e ) {
			//just ignore it.
		}

		Message msg = new Message();
		msg.what = 2;
		owner.menu.handler.sendMessage(msg);
	 }
	
}
