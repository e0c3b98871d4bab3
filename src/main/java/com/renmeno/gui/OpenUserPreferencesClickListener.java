/*
 * Closes the settings popup and opens UserPreferences; its result is delivered to MainMenu under
 * request code 1.
 */
package com.renmeno.gui;

import android.content.Intent;
import android.view.View;

import com.renmeno.prefs.UserPreferences;

/**
 * OnClickListener for open user preferences option
 */
class OpenUserPreferencesClickListener implements View.OnClickListener {
    final MainMenu menu;

    OpenUserPreferencesClickListener(MainMenu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.settingsPopup.dismiss();
        Intent intent = new Intent(menu, UserPreferences.class);
        menu.startActivityForResult(intent, 1);
    }
}
