/*
 * Dialog button handler that opens the KeyConsume activity. The dialog itself is not cancelled
 * here.
 */
package com.renmeno.gui;

import android.content.DialogInterface;
import android.content.Intent;

import com.renmeno.input.KeyConsume;

class KeyConfigLauncher implements DialogInterface.OnClickListener {

	final MainMenu menu;

	KeyConfigLauncher(MainMenu menu) {
		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int id) {

		Intent i = new Intent(menu, KeyConsume.class);
		menu.startActivity(i);

	}

}
