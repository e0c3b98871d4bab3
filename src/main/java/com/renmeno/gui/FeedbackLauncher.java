/*
 * Closes the settings popup, checks network availability, then opens the Umeng feedback activity
 * for the menu.
 */
package com.renmeno.gui;

import android.view.View;

import com.umeng.fb.FeedbackAgent;

class FeedbackLauncher implements View.OnClickListener {

	final MainMenu menu;

	FeedbackLauncher(MainMenu menu) {
		this.menu = menu;
	}

	public void onClick(View view) {

		menu.settingsPopup.dismiss();

		menu.isNetworkAvailable();

		FeedbackAgent agent = new FeedbackAgent(menu);

		agent.startFeedbackActivity();
	}

}
