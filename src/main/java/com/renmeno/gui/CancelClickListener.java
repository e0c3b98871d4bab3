package com.renmeno.gui;

import android.content.DialogInterface;

/**
 * OnClickListener that cancels the dialog and applies the ROM path
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final GameRomPath romPath;

    CancelClickListener(GameRomPath path) {
        this.romPath = path;
    }

    /**
     * Cancelling still applies the ROM path, as the no-room and completion paths do.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        romPath.applyRomPath();
    }
}
