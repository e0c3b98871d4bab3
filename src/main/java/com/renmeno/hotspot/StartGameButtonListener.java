/*
 * On click, starts only when countJoined reports more than one player. It broadcasts command 1,
 * which makes clients call startGame, then launches locally; otherwise it posts message 4 for a
 * toast.
 */
package com.renmeno.hotspot;

import android.view.View;

class StartGameButtonListener implements View.OnClickListener {

    final HotspotServer server;

    StartGameButtonListener(HotspotServer server) {
        this.server = server;
    }

    @Override
    public void onClick(View v) {
        int playerCount = NetworkManager.getInstance().countJoined();
        if (playerCount > 1) {
            NetworkManager.getInstance().broadcast(new CommandMessage(1, ""));
            server.launchGame(playerCount);
        } else {
            server.sendMessage(4, null);
        }
    }
}
