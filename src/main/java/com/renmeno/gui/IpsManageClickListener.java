/*
 * Opens the IPS management screen for one ROM when the stored flags allow it, passing the ROM name
 * and a parent ROM taken from menu.zipName; otherwise it shows the exit dialog. The result comes
 * back to MainMenu under request code 2.
 */
package com.renmeno.gui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.renmeno.ips.IPSManage;

/**
 * OnClickListener for IPS manage option
 */
class IpsManageClickListener implements View.OnClickListener {
    final MainMenu menu;
    private final String romName;

    IpsManageClickListener(MainMenu menu, String romName) {
        this.menu = menu;
        this.romName = romName;
    }

    public void onClick(View v) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu.getApplicationContext());
        boolean isSaveable = prefs.getBoolean("PREF_IS_SAVEABLE", true);
        int ipsCount = prefs.getInt("PREF_IPS_COUNT", 8);
        if (isSaveable || ipsCount > 0) {
            Intent intent = new Intent(menu, IPSManage.class);
            Bundle extras = new Bundle();
            extras.putString("gameRomName", romName);
            // A null zipName and "(null).zip" both mean no parent. Otherwise the last four
            // characters are dropped, so "abc.zip" gives "abc".
            if (menu.zipName == null) {
                extras.putString("parentrom", null);
            } else if (menu.zipName.equals("(null).zip")) {
                extras.putString("parentrom", null);
            } else {
                extras.putString("parentrom", menu.zipName.substring(0, menu.zipName.length() - 4));
            }
            intent.putExtras(extras);
            menu.startActivityForResult(intent, 2);
        } else {
            menu.showExitDialog();
        }
    }
}
