/*
 * Sends command 5 to the player in slot 1. The client that receives it shows a toast and finishes
 * its screen.
 */
package com.renmeno.hotspot;

import android.view.View;

class Player1KickListener implements View.OnClickListener {

    final HotspotServer server;

    Player1KickListener(HotspotServer server) {
        this.server = server;
    }

    @Override
    public void onClick(View v) {
        NetworkManager.getInstance().sendToPlayer(1, new CommandMessage(5, ""));
    }
}
