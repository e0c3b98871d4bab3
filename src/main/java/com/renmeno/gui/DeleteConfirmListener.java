/*
 * Closes the confirm dialog, shows a progress dialog, and runs FileDeleteThread so the path is
 * deleted off the UI thread.
 */
package com.renmeno.gui;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.renmeno.R;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final MainMenu menu;
	private final String path;

	DeleteConfirmListener(MainMenu menu, String path) {
		this.menu = menu;
		this.path = path;
	}
	
	public void onClick(DialogInterface dialog, int id) {

		dialog.cancel();
		// The dialog is not cancelable. It is assigned before the thread starts so that code 2 in
		// MainMenuHandler finds it and dismisses it.
		menu.progressDialog = ProgressDialog.show(menu, menu.getString(R.string.game_list_delete_wait_title), menu
				.getString(R.string.game_list_delete_wait_message), true, false);

		new FileDeleteThread(this, path).start();
	}
	
}
