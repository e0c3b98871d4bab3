/*
 * Popup dismiss listener whose callback has an empty body, so a dismiss triggers no action here.
 */
package com.renmeno.gui;

import android.widget.PopupWindow;

/**
 * Empty dismiss listener
 */
class EmptyDismissListener implements PopupWindow.OnDismissListener {
    final MainMenu menu;

    EmptyDismissListener(MainMenu menu) {
        this.menu = menu;
    }

    public void onDismiss() {
    }
}
