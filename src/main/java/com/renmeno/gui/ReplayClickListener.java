/*
 * Plays back a recorded game when either of two stored flags is set or the replay allowance
 * (default 3) is above zero; otherwise it shows the exit dialog. The recording is
 * save/<gameName>.rec under StoragePaths.dataDir and is passed to launchGame in mode 2.
 */
package com.renmeno.gui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;

/**
 * OnClickListener for start replay option
 */
class ReplayClickListener implements View.OnClickListener {
    final MainMenu menu;
    private final String gameName;
    private final String romFile;

    ReplayClickListener(MainMenu menu, String gameName, String romFile) {
        this.menu = menu;
        this.gameName = gameName;
        this.romFile = romFile;
    }

    public void onClick(View v) {
        menu.gameDetailPopup.dismiss();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu.getApplicationContext());
        boolean isSaveable = prefs.getBoolean("PREF_IS_SAVEABLE", false);
        boolean isBase1 = prefs.getBoolean("PREF_IS_BASE1", false);
        int replayCount = prefs.getInt("PREF_REPLAY_COUNT", 3);
        // The counter is only read here and is not lowered.
        if (isSaveable || isBase1 || replayCount > 0) {
            String replayPath = StoragePaths.dataDir + File.separator + "save" + File.separator + gameName + ".rec";
            menu.launchGame(romFile, replayPath, 2);
        } else {
            menu.showExitDialog();
        }
    }
}
