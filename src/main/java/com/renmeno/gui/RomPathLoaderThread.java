/*
 * Background loader that falls back to the app directory when the data directory is missing and
 * then builds the GameStore. It always posts code 1 afterwards so the handler fills the list.
 */
package com.renmeno.gui;

import android.content.SharedPreferences;
import android.os.Message;

import java.io.File;

class RomPathLoaderThread extends Thread {

	final MainMenu menu;

	RomPathLoaderThread(MainMenu menu) {

		this.menu = menu;
	}


	public void run() {
		try {
			File dir = new File(StoragePaths.dataDir);
			if ( !dir.exists() ) {
				StoragePaths.dataDir = StoragePaths.appDir;
				SharedPreferences.Editor editor = menu.prefs.edit();
				editor.putString("PREF_ROM_PATH", StoragePaths.appDir);
				editor.commit();
			}
			// Any exception here is swallowed, which leaves gameStore at its previous value while
			// code 1 is still sent.
			menu.gameStore = new GameStore(menu, menu.listType);
		} catch (Exception e) {
			//ignore it;
		}

		Message msg = new Message();
		msg.what = 1;
		menu.handler.sendMessage(msg);
	}


}
