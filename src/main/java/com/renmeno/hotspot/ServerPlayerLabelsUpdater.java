/*
 * Reads each of the four slots from the network manager and writes its name into a slot label. For
 * slots 1 to 3 it also sets a status text and the visibility of one button.
 */
package com.renmeno.hotspot;

import android.view.View;

import com.renmeno.R;

/**
 * Refreshes the four slot rows. Empty slots 1 to 3 are hidden.
 */
class ServerPlayerLabelsUpdater implements Runnable {
    final WlanServer server;

    ServerPlayerLabelsUpdater(WlanServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        int visibility;
        String status;
        for (int i = 0; i < 4; i++) {
            String str;
            // A missing slot, or one without info, shows the waiting text, an empty status and a
            // gone button.
            if (NetworkManager.getInstance().getSlot(i) == null || NetworkManager.getInstance().getSlot(i).info == null) {
                str = this.server.getString(R.string.waiting_player);
                status = "";
                visibility = View.GONE;
            } else {
                str = NetworkManager.getInstance().getSlot(i).info.name;
                // Status 1, which ServerDataListener sets once a client's file name matches, shows
                // the enabled text; any other status shows the joined text. The button stays
                // visible in both cases.
                if (NetworkManager.getInstance().getSlot(i).status == 1) {
                    status = this.server.getString(R.string.player_status_enable);
                    visibility = View.VISIBLE;
                } else {
                    status = this.server.getString(R.string.player_status_joined);
                    visibility = View.VISIBLE;
                }
            }
            if (i == 0) {
                this.server.slotOneLabel.setText(str);
                // Slot 0 has no button, and its status view always shows the enabled text whatever
                // the slot's state.
                this.server.playerCountLabel.setText(R.string.player_status_enable);
            } else if (i == 1) {
                this.server.slotTwoLabel.setText(str);
                this.server.speedLabel.setText(status);
                // Button names count from slot 1, so slot i drives the button numbered i: slot 1
                // drives slotOneButton and slot 3 drives slotThreeButton.
                this.server.slotOneButton.setVisibility(visibility);
            } else if (i == 2) {
                this.server.slotThreeLabel.setText(str);
                this.server.sizeLabel.setText(status);
                this.server.slotTwoButton.setVisibility(visibility);
            } else if (i == 3) {
                this.server.slotFourLabel.setText(str);
                this.server.modelLabel.setText(status);
                this.server.slotThreeButton.setVisibility(visibility);
            }
        }
    }
}
