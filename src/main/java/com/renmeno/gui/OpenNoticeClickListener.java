package com.renmeno.gui;

import android.view.View;

/**
 * OnClickListener for the notice button
 */
class OpenNoticeClickListener implements View.OnClickListener {
    /**
     * The activity whose notice popup each click opens.
     */
    final MainMenu menu;

    OpenNoticeClickListener(MainMenu menu) {
        this.menu = menu;
    }

    /**
     * Passes the activity itself to createNoticePopup.
     */
    public void onClick(View v) {
        menu.createNoticePopup(menu);
    }
}
