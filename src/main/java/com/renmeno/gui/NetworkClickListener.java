/*
 * Handles the network-play option from the game detail popup. It closes that popup, then opens the
 * network popup if either of two stored flags is set or Bluetooth plays remain (default 5);
 * otherwise it shows the exit dialog.
 */
package com.renmeno.gui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.Map;

/**
 * OnClickListener for network play option
 */
class NetworkClickListener implements View.OnClickListener {
    final MainMenu menu;
    private final Context context;
    private final Map romInfo;

    NetworkClickListener(MainMenu menu, Context context, Map romInfo) {
        this.menu = menu;
        this.context = context;
        this.romInfo = romInfo;
    }

    public void onClick(View v) {
        menu.gameDetailPopup.dismiss();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
        boolean isSaveable = prefs.getBoolean("PREF_IS_SAVEABLE", false);
        boolean isBase2 = prefs.getBoolean("PREF_IS_BASE2", false);
        int bluetoothCount = prefs.getInt("PREF_BLUETOOTH_COUNT", 5);
        if (isSaveable || isBase2 || bluetoothCount > 0) {
            // Kept on menu so that the Bluetooth host and client listeners can dismiss it before
            // they launch.
            menu.networkPopup = menu.createNetworkPopup(context, romInfo);
        } else {
            menu.showExitDialog();
        }
    }
}
