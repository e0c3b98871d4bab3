/*
 * Dialog button handler that closes the dialog and passes the "name" and "info" entries of params
 * to menu.collectGame.
 */
package com.renmeno.gui;

import android.content.DialogInterface;

import java.io.FileNotFoundException;
import java.util.Map;

class InfoActionListener implements DialogInterface.OnClickListener {

	final MainMenu menu;

	private final Map params;
	
	InfoActionListener(MainMenu menu, Map params) {
		this.menu = menu;
		this.params = params;
	}
	
	 public void onClick(DialogInterface dialog, int whichButton) {
		 dialog.cancel();
		 String zip = (String)params.get("name");
		 String des = (String)params.get("info");
		 try {
			// A FileNotFoundException from collectGame is only printed; the dialog has already
			// been closed.
			menu.collectGame(zip, des);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	 }
	
}
