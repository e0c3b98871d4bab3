package com.renmeno.gui;

import android.view.View;

/**
 * OnClickListener for menu button
 */
class MenuClickListener implements View.OnClickListener {
    final MainMenu menu;

    MenuClickListener(MainMenu menu) {
        this.menu = menu;
    }

    /**
     * Passes the activity itself to createSettingsPopup.
     */
    public void onClick(View v) {
        menu.createSettingsPopup(menu);
    }
}
