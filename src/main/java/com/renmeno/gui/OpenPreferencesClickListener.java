package com.renmeno.gui;

import android.view.View;

/**
 * OnClickListener for open preferences option
 */
class OpenPreferencesClickListener implements View.OnClickListener {
    final MainMenu menu;

    OpenPreferencesClickListener(MainMenu menu) {
        this.menu = menu;
    }

    /**
     * Passes the activity itself to createNoticePopup.
     */
    public void onClick(View v) {
        menu.createNoticePopup(menu);
    }
}
