/*
 * Click handler sending command 5 with empty text to player 1; a client posts message 8 when it
 * receives this command.
 */
package com.renmeno.hotspot;

import android.view.View;

class ServerSlot1ClickListener implements View.OnClickListener {
    final WlanServer server;

    ServerSlot1ClickListener(WlanServer serverActivity) {
        this.server = serverActivity;
    }

    @Override
    public void onClick(View view) {
        NetworkManager.getInstance().sendToPlayer(1, new CommandMessage(5, ""));
    }
}
