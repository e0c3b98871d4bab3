/*
 * Dialog button handler that cancels the dialog and then finishes the client screen.
 */
package com.renmeno.hotspot;

import android.content.DialogInterface;

class ClientExitClickListener implements DialogInterface.OnClickListener {
    final WlanClient client;

    ClientExitClickListener(WlanClient client) {

        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.client.finish();
    }
}
