/*
 * Handles a tap on the role-1 option: spends one stored Bluetooth play, closes menu.networkPopup
 * and starts the network session with the net type held in menu.netType.
 */
package com.renmeno.gui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.Map;

/**
 * Starts a network game in role 1, counting down the remaining Bluetooth plays
 */
class BluetoothClientClickListener implements View.OnClickListener {
    final MainMenu menu;
    private final Map params;

    BluetoothClientClickListener(MainMenu menu, Map params) {
        this.menu = menu;
        this.params = params;
    }

    public void onClick(View v) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
        int bluetoothCount = prefs.getInt("PREF_BLUETOOTH_COUNT", 5);
        // The counter is only lowered while it is positive, so it stops at zero; the launch below
        // runs in both cases. Example: 5 becomes 4.
        if (bluetoothCount > 0) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(menu).edit();
            editor.putInt("PREF_BLUETOOTH_COUNT", bluetoothCount - 1);
            editor.commit();
        }
        menu.networkPopup.dismiss();
        menu.launchActivity(menu.netType, 1, params);
    }
}
