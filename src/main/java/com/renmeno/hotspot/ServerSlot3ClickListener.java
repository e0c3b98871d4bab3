/*
 * Click handler sending command 5 with empty text to player 3; a client posts message 8 when it
 * receives this command.
 */
package com.renmeno.hotspot;

import android.view.View;

class ServerSlot3ClickListener implements View.OnClickListener {
    final WlanServer server;

    ServerSlot3ClickListener(WlanServer serverActivity) {
        this.server = serverActivity;
    }

    @Override
    public void onClick(View view) {
        NetworkManager.getInstance().sendToPlayer(3, new CommandMessage(5, ""));
    }
}
