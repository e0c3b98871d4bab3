/*
 * Closes the settings popup and starts FileManage for a result under request code 5.
 */
package com.renmeno.gui;

import android.content.Intent;
import android.view.View;

class FileManageLauncher implements View.OnClickListener {

	final MainMenu menu;

	FileManageLauncher(MainMenu menu) {
		this.menu = menu;
	}

	public void onClick(View view) {

		menu.settingsPopup.dismiss();
		Intent i = new Intent(menu, FileManage.class);

		menu.startActivityForResult(i, 5);
	}

}
