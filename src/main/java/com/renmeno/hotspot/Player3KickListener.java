/*
 * Sends command 5 to the player in slot 3, which makes that client show a toast and finish its
 * screen.
 */
package com.renmeno.hotspot;

import android.view.View;

class Player3KickListener implements View.OnClickListener {

    final HotspotServer server;

    Player3KickListener(HotspotServer server) {
        this.server = server;
    }

    @Override
    public void onClick(View v) {
        NetworkManager.getInstance().sendToPlayer(3, new CommandMessage(5, ""));
    }
}
