/*
 * Closes the settings popup, then finishes the main menu activity on click.
 */
package com.renmeno.gui;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

	final MainMenu menu;

	ExitClickListener(MainMenu menu) {
		this.menu = menu;
	}

	public void onClick(View view) {

		menu.settingsPopup.dismiss();
		menu.finish();

	}

}
