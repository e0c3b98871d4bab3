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
     * the port/speed/start, name/size/stop and count/info/join label and button groups.
     */
    @Override
    public void run() {
        String ylS = server.getString(2131362076);
        for (int i = 0; i < 4; i++) {
            String pname = null;
            String p1size = "";
            int visible = View.VISIBLE;
            // An empty slot shows the placeholder text and hides that slot's button.
            if (NetworkManager.getInstance().getSlot(i) == null || NetworkManager.getInstance().getSlot(i).info == null) {
                pname = server.getString(2131362072);
                visible = View.GONE;
            } else {
                pname = NetworkManager.getInstance().getSlot(i).info.name;
                // Status 1 shows the same string used for the host. Any other status shows ylS.
                if (NetworkManager.getInstance().getSlot(i).status == 1) {
                    p1size = server.getString(2131362077);
                    visible = View.VISIBLE;
                } else {
                    p1size = ylS;
                }
            }
            if (i == 0) {
                server.hostLabel.setText(pname);
                server.addressLabel.setText(2131362077);
            } else if (i == 1) {
                server.portLabel.setText(pname);
                server.speedLabel.setText(p1size);
                server.startButton.setVisibility(visible);
            } else if (i == 2) {
                server.nameLabel.setText(pname);
                server.sizeLabel.setText(p1size);
                server.stopButton.setVisibility(visible);
            } else if (i == 3) {
                server.countLabel.setText(pname);
                server.infoLabel.setText(p1size);
                server.joinButton.setVisibility(visible);
            }
        }
    }
}
