/*
 * Loads the save state for the slot selected in menu.snapGallery when either of two stored flags
 * is set or the save allowance (default 3) is positive; otherwise it shows the exit dialog. Before
 * launching in mode 1, it restores that slot's IPS selection by copying its cached .ini into
 * .ips/sel, which sets menu.useIps.
 */
package com.renmeno.gui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.renmeno.FileCopier;

import java.io.File;
import java.util.Map;

/**
 * OnClickListener for load save game option
 */
class SaveLoadClickListener implements View.OnClickListener {
    final MainMenu menu;
    private final String gameName;
    private final Map romInfo;

    SaveLoadClickListener(MainMenu menu, String gameName, Map romInfo) {
        this.menu = menu;
        this.gameName = gameName;
        this.romInfo = romInfo;
    }

    public void onClick(View v) {
        menu.gameDetailPopup.dismiss();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu.getApplicationContext());
        boolean isSaveable = prefs.getBoolean("PREF_IS_SAVEABLE", false);
        boolean isBase1 = prefs.getBoolean("PREF_IS_BASE1", false);
        int saveCount = prefs.getInt("PREF_SAVE_COUNT", 3);
        if (isSaveable || isBase1 || saveCount > 0) {
            // Slot 0 uses <gameName>.sav and the other slots use <gameName>_<n>.sav. Example:
            // gameName "abc" in slot 2 gives save/abc_2.sav.
            String savePath = menu.snapGallery.getSelectedItemPosition() == 0
                ? StoragePaths.dataDir + File.separator + "save" + File.separator + gameName + ".sav"
                : StoragePaths.dataDir + File.separator + "save" + File.separator + gameName + "_" + menu.snapGallery.getSelectedItemPosition() + ".sav";
            // The IPS cache name always carries the slot suffix, even for slot 0:
            // save/ips/abc_0.ini.
            File ipsCacheFile = new File(StoragePaths.dataDir + File.separator + "save" + File.separator + "ips" + File.separator + gameName + "_" + menu.snapGallery.getSelectedItemPosition() + ".ini");
            if (ipsCacheFile.exists()) {
                boolean copied = FileCopier.copyFile(StoragePaths.dataDir + File.separator + "save" + File.separator + "ips" + File.separator + gameName + "_" + menu.snapGallery.getSelectedItemPosition() + ".ini", StoragePaths.appDir + File.separator + ".ips" + File.separator + "sel" + File.separator + gameName + ".ini", true);
                // If the copy fails, useIps keeps the value it had before.
                if (copied) {
                    menu.useIps = true;
                }
            } else {
                menu.useIps = false;
            }
            menu.launchGame((String) romInfo.get("file"), savePath, 1);
        } else {
            menu.showExitDialog();
        }
    }
}
