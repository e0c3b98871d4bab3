/*
 * Click listener that closes menu.gameDetailPopup, the same popup the IPS, network, replay and
 * save-load listeners close before they act.
 */
package com.renmeno.gui;

import android.view.View;

/**
 * OnClickListener for dismiss button
 */
class DismissClickListener implements View.OnClickListener {
    final MainMenu menu;

    DismissClickListener(MainMenu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.gameDetailPopup.dismiss();
    }
}
