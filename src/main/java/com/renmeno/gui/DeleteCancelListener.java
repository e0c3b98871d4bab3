/*
 * Dialog button handler that only cancels the dialog. Nothing is deleted and no message is sent.
 */
package com.renmeno.gui;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

	final MainMenu menu;

	DeleteCancelListener(MainMenu menu) {

		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
