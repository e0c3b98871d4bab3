/*
 * Stores menu.netType under PREF_NETTYPE whenever the popup it is attached to closes, so the
 * choice made by the three NetType listeners is kept. commit writes synchronously, and its return
 * value is ignored.
 */
package com.renmeno.gui;

import android.content.SharedPreferences;
import android.widget.PopupWindow;

/**
 * Saves network type preference when popup is dismissed
 */
class NetTypeSaveOnDismissListener implements PopupWindow.OnDismissListener {
    final MainMenu menu;

    NetTypeSaveOnDismissListener(MainMenu menu) {
        this.menu = menu;
    }

    public void onDismiss() {
        SharedPreferences.Editor editor = menu.prefs.edit();
        editor.putInt("PREF_NETTYPE", menu.netType);
        editor.commit();
    }
}
