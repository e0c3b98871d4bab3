/*
 * Sends command 5 to the player in slot 2, which makes that client show a toast and finish its
 * screen.
 */
package com.renmeno.hotspot;

import android.view.View;

class Player2KickListener implements View.OnClickListener {

    final HotspotServer server;

    Player2KickListener(HotspotServer server) {
        this.server = server;
    }

    @Override
    public void onClick(View v) {
        NetworkManager.getInstance().sendToPlayer(2, new CommandMessage(5, ""));
    }
}
