/*
 * Closes the settings popup and starts HQManager for a result with request code 1, the same code
 * RomPathLauncher uses.
 */
package com.renmeno.gui;

import android.content.Intent;
import android.view.View;

class HqManagerLauncher implements View.OnClickListener {

	final MainMenu menu;

	HqManagerLauncher(MainMenu menu) {
		this.menu = menu;
	}

	public void onClick(View view) {

		menu.settingsPopup.dismiss();
		 Intent i = new Intent(menu, HQManager.class);

		menu.startActivityForResult(i, 1);
	}

}
