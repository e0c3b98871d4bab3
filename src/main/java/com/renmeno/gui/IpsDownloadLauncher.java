/*
 * Closes the settings popup and starts DownloadIPS for a result under request code 4.
 */
package com.renmeno.gui;

import android.content.Intent;
import android.view.View;

class IpsDownloadLauncher implements View.OnClickListener {

	final MainMenu menu;

	IpsDownloadLauncher(MainMenu menu) {
		this.menu = menu;
	}

	public void onClick(View view) {

		menu.settingsPopup.dismiss();
		Intent i = new Intent(menu, DownloadIPS.class);

		menu.startActivityForResult(i, 4);
	}

}
