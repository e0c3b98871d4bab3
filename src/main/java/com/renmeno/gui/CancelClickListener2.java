package com.renmeno.gui;

import android.content.DialogInterface;

/**
 * Only closes the dialog; the menu is not touched.
 */
class CancelClickListener2 implements DialogInterface.OnClickListener {

	final MainMenu menu;

	CancelClickListener2(MainMenu menu) {

		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
