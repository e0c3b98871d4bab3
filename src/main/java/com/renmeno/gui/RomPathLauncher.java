/*
 * Closes the settings popup and starts GameRomPath for a result with request code 1, the code
 * HqManagerLauncher also uses.
 */
package com.renmeno.gui;

import android.content.Intent;
import android.view.View;

class RomPathLauncher implements View.OnClickListener {

	final MainMenu menu;

	RomPathLauncher(MainMenu menu) {
		this.menu = menu;
	}

	public void onClick(View view) {

		menu.settingsPopup.dismiss();
		Intent i = new Intent(menu, GameRomPath.class);

		menu.startActivityForResult(i, 1);
	}

}
