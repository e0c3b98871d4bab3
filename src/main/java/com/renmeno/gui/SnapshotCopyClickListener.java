/*
 * Handles a dialog button. If StorageUtils.hasRoom with argument 45 reports too little room in
 * romPath.currentDir, it shows a toast and applies the ROM path at once. Otherwise it shows a
 * horizontal progress dialog with max 1300 and starts SnapshotCopyThread.
 */
package com.renmeno.gui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * OnClickListener that checks for free room and starts the ROM asset work
 */
class SnapshotCopyClickListener implements DialogInterface.OnClickListener {
    final GameRomPath romPath;

    SnapshotCopyClickListener(GameRomPath path) {
        this.romPath = path;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (!StorageUtils.hasRoom(romPath.currentDir, 45)) {
            Toast.makeText(romPath, romPath.getString(2131361971),
                    Toast.LENGTH_SHORT).show();
            romPath.applyRomPath();
            return;
        }
        // The dialog is assigned before the thread starts, because RomProgressHandler reads it
        // when it handles codes 201 and 202.
        romPath.progressDialog = new ProgressDialog(romPath);
        romPath.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        romPath.progressDialog.setMax(1300);
        romPath.progressDialog.setProgress(0);
        romPath.progressDialog.setMessage(romPath.getString(2131361970));
        if (!romPath.progressDialog.isShowing()) {
            romPath.progressDialog.show();
        }
        new SnapshotCopyThread(this).start();
    }
}
