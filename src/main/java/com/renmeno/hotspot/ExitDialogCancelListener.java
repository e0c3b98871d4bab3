/*
 * Dialog button handler that cancels the dialog first and then finishes the client screen, so the
 * dialog is gone before the screen closes.
 */
package com.renmeno.hotspot;

import android.content.DialogInterface;

class ExitDialogCancelListener implements DialogInterface.OnClickListener {

    final HotspotClient client;

    ExitDialogCancelListener(HotspotClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        client.finish();
    }
}
