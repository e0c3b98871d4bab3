package com.renmeno.hotspot;

import com.renmeno.R;

/**
 * Refreshes the four slot rows. Visibility 8 is View.GONE and 0 is View.VISIBLE, so empty slots 1
 * to 3 are hidden.
 */
class ServerPlayerLabelsUpdater implements Runnable {
    final WlanServer server;

    ServerPlayerLabelsUpdater(WlanServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        int visibility;
        // status is not reset for each slot. An occupied slot whose state is not 1 shows whatever
        // text the previous slot left, starting from the joined text.
        String status = this.server.getString(R.string.player_status_joined);
        for (int i = 0; i < 4; i++) {
            String str;
            if (NetworkManager.getInstance().getSlot(i) == null || NetworkManager.getInstance().getSlot(i).playerInfo == null) {
                str = this.server.getString(R.string.waiting_player);
                status = "";
                visibility = 8;
            } else {
                str = NetworkManager.getInstance().getSlot(i).playerInfo.name;
                if (NetworkManager.getInstance().getSlot(i).state == 1) {
                    status = this.server.getString(R.string.player_status_enable);
                    visibility = 0;
                } else {
                    visibility = 0;
                }
            }
            if (i == 0) {
                this.server.slot0NameView.setText(str);
                // Slot 0 always shows the enabled text and is never hidden.
                this.server.slot0StatusView.setText(R.string.player_status_enable);
            } else if (i == 1) {
                this.server.slot1NameView.setText(str);
                this.server.slot1StatusView.setText(status);
                this.server.slot1Container.setVisibility(visibility);
            } else if (i == 2) {
                this.server.slot2NameView.setText(str);
                this.server.slot2StatusView.setText(status);
                this.server.slot2Container.setVisibility(visibility);
            } else if (i == 3) {
                this.server.slot3NameView.setText(str);
                this.server.slot3StatusView.setText(status);
                this.server.slot3Container.setVisibility(visibility);
            }
        }
    }
}
