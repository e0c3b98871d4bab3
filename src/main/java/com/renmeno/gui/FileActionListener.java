/*
 * Dialog button listener that closes its dialog and asks the menu to confirm deletion of the path
 * stored under "file" in params.
 */
package com.renmeno.gui;

import android.content.DialogInterface;

import java.util.Map;

class FileActionListener implements DialogInterface.OnClickListener {

	final MainMenu menu;

	private final Map params;
	
	FileActionListener(MainMenu menu, Map params) {
		this.menu = menu;
		this.params = params;
	}
	
	 public void onClick(DialogInterface dialog, int whichButton) {
		 dialog.cancel();
		 menu.showDeleteFileDialog((String)params.get("file"));
	 }
	
}
