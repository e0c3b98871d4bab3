/*
 * Dialog button handler that finishes the main activity without cancelling the dialog first.
 */
package com.renmeno.hotspot;

import android.content.DialogInterface;

class MainFinishDialogListener implements DialogInterface.OnClickListener {
    final WlanMain main;

    MainFinishDialogListener(WlanMain mainActivity) {
        this.main = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.main.finish();
    }
}
