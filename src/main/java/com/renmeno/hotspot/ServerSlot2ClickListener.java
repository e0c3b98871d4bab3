/*
 * Click handler sending command 5 with empty text to player 2; a client posts message 8 when it
 * receives this command.
 */
package com.renmeno.hotspot;

import android.view.View;

class ServerSlot2ClickListener implements View.OnClickListener {
    final WlanServer server;

    ServerSlot2ClickListener(WlanServer serverActivity) {
        this.server = serverActivity;
    }

    @Override
    public void onClick(View view) {
        NetworkManager.getInstance().sendToPlayer(2, new CommandMessage(5, ""));
    }
}
