package com.renmeno.hotspot;

import android.view.View;

class JoinClickListener implements View.OnClickListener {

    final HotspotClient client;

    JoinClickListener(HotspotClient client) {
        this.client = client;
    }

    @Override
    public void onClick(View v) {
        // Sends command 2 with the client's romName to the server at slot 0. The server accepts on
        // a case-insensitive match or replies with command 4.
        NetworkManager.getInstance().sendToPlayer(0, new CommandMessage(2, client.romName));
    }
}
