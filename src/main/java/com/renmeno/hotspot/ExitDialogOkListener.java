/*
 * Dialog button handler that finishes the client screen without cancelling the dialog itself,
 * unlike ExitDialogCancelListener.
 */
package com.renmeno.hotspot;

import android.content.DialogInterface;

class ExitDialogOkListener implements DialogInterface.OnClickListener {

    final HotspotClient client;

    ExitDialogOkListener(HotspotClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        client.finish();
    }
}
