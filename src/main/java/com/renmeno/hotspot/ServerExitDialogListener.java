/*
 * Dialog button handler that cancels the dialog and then finishes the server activity.
 */
package com.renmeno.hotspot;

import android.content.DialogInterface;

class ServerExitDialogListener implements DialogInterface.OnClickListener {
    final WlanServer server;

    ServerExitDialogListener(WlanServer server) {

        this.server = server;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.server.finish();
    }
}
