/*
 * Starts the selected ROM in mode 0. IPS is used only if the checkbox is ticked and
 * sel/<ipsName>.ini exists in the .ips folder under StoragePaths.appDir.
 */
package com.renmeno.gui;

import android.view.View;

import com.renmeno.Logger;

import java.io.File;

/**
 * Starts the game, with the selected IPS patch if its file exists
 */
class IpsSelectClickListener implements View.OnClickListener {
    final MainMenu menu;
    private final String ipsName;
    private final String romName;

    IpsSelectClickListener(MainMenu menu, String ipsName, String romName) {
        this.menu = menu;
        this.ipsName = ipsName;
        this.romName = romName;
    }

    public void onClick(View v) {
        menu.gameDetailPopup.dismiss();
        menu.useIps = menu.useIpsBox.isChecked();
        File ipsSelFile = new File(StoragePaths.appDir + File.separator + ".ips" + File.separator + "sel" + File.separator + ipsName + ".ini");
        if (!ipsSelFile.exists()) {
            Logger.log("fbaview", "ips file not exist");
            menu.useIps = false;
        }
        // The second argument is the literal string "null", not a null reference.
        menu.launchGame(romName, "null", 0);
    }
}
