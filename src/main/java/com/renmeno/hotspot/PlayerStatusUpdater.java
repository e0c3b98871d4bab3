package com.renmeno.hotspot;

import android.view.View;

//update player list：
class PlayerStatusUpdater implements Runnable {

    final HotspotServer server;

    PlayerStatusUpdater(HotspotServer server) {
        this.server = server;
    }

    /**
     * Slot 0 is the host and only gets a name plus a fixed string. Slots 1 to 3 map in order to
     * the player1, player2 and player3 name label, status label and kick button.
     */
    @Override
    public void run() {
        String joinedText = server.getString(2131362076);
        for (int i = 0; i < 4; i++) {
            String pname = null;
            String statusText = "";
            int visible = View.VISIBLE;
            // An empty slot shows the placeholder text and hides that slot's button.
            if (NetworkManager.getInstance().getSlot(i) == null || NetworkManager.getInstance().getSlot(i).info == null) {
                pname = server.getString(2131362072);
                visible = View.GONE;
            } else {
                pname = NetworkManager.getInstance().getSlot(i).info.name;
                // Status 1 shows the same string used for the host. Any other status shows joinedText.
                if (NetworkManager.getInstance().getSlot(i).status == 1) {
                    statusText = server.getString(2131362077);
                    visible = View.VISIBLE;
                } else {
                    statusText = joinedText;
                }
            }
            if (i == 0) {
                server.hostLabel.setText(pname);
                server.hostStatusLabel.setText(2131362077);
            } else if (i == 1) {
                server.player1NameLabel.setText(pname);
                server.player1StatusLabel.setText(statusText);
                server.player1KickButton.setVisibility(visible);
            } else if (i == 2) {
                server.player2NameLabel.setText(pname);
                server.player2StatusLabel.setText(statusText);
                server.player2KickButton.setVisibility(visible);
            } else if (i == 3) {
                server.player3NameLabel.setText(pname);
                server.player3StatusLabel.setText(statusText);
                server.player3KickButton.setVisibility(visible);
            }
        }
    }
}
