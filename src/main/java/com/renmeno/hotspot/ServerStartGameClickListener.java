/*
 * Starts the game only when more than one player has joined. Every client then gets command 1 and
 * the server launches with that count; otherwise message 6 asks for more players.
 */
package com.renmeno.hotspot;

import android.view.View;

class ServerStartGameClickListener implements View.OnClickListener {
    final WlanServer server;

    ServerStartGameClickListener(WlanServer server) {

        this.server = server;
    }

    @Override
    public void onClick(View view) {
        int playerCount = NetworkManager.getInstance().countJoined();
        if (playerCount > 1) {
            NetworkManager.getInstance().broadcast(new CommandMessage(1, ""));
            this.server.launchGame(playerCount);
            return;
        }
        this.server.sendHandlerMessage(6, null);
    }
}
