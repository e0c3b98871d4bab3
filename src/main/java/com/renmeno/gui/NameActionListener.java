/*
 * Dialog button handler that closes the dialog and asks the menu to delete the game stored under
 * "name" in params.
 */
package com.renmeno.gui;

import android.content.DialogInterface;

import java.util.Map;

class NameActionListener implements DialogInterface.OnClickListener {

	final MainMenu menu;

	private final Map params;
	
	NameActionListener(MainMenu menu, Map params) {
		this.menu = menu;
		this.params = params;
	}
	
	 public void onClick(DialogInterface dialog, int whichButton) {
		 dialog.cancel();
		 menu.deleteGame((String)params.get("name"));
	 }
	
}
