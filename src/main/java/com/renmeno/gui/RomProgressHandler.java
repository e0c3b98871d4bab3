/*
 * Passes extraction progress to GameRomPath's dialog on the thread that created the handler. Code
 * 201 shows romPath.extractedCount, and code 202 closes the dialog and applies the ROM path.
 */
package com.renmeno.gui;

import android.os.Handler;
import android.os.Message;

/**
 * Handles progress updates for ROM extraction
 */
class RomProgressHandler extends Handler {
    final GameRomPath romPath;

    RomProgressHandler(GameRomPath path) {
        this.romPath = path;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 201) {
            // progressDialog stays null until SnapshotCopyClickListener creates it.
            if (romPath.progressDialog != null) {
                romPath.progressDialog.setProgress(romPath.extractedCount);
            }
        } else if (msg.what == 202) {
            if (romPath.progressDialog != null) {
                romPath.progressDialog.dismiss();
            }
            romPath.applyRomPath();
        }
    }
}
