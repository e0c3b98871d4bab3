/*
 * Closes the settings popup and opens HelpActivity with a plain startActivity, expecting no
 * result.
 */
package com.renmeno.gui;

import android.content.Intent;
import android.view.View;

import com.renmeno.HelpActivity;

class HelpLauncher implements View.OnClickListener {

	final MainMenu menu;

	HelpLauncher(MainMenu menu) {
		this.menu = menu;
	}

	public void onClick(View view) {

		menu.settingsPopup.dismiss();

		Intent i = new Intent(menu, HelpActivity.class);
		menu.startActivity(i);
	}

}
