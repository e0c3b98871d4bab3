/*
 * Dialog button handler that cancels the dialog and then finishes the main activity.
 */
package com.renmeno.hotspot;

import android.content.DialogInterface;

class MainExitDialogListener implements DialogInterface.OnClickListener {
    final WlanMain main;

    MainExitDialogListener(WlanMain mainActivity) {
        this.main = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.main.finish();
    }
}
