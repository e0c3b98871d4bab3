/*
 * Writes the names of the four network slots into four client views, in slot order, and shows a
 * waiting text for any slot that is missing or has no info yet.
 */
package com.renmeno.hotspot;

import com.renmeno.R;

class ClientPlayerLabelsUpdater implements Runnable {
    final WlanClient client;

    ClientPlayerLabelsUpdater(WlanClient client) {

        this.client = client;
    }

    @Override
    public void run() {
        for (int i = 0; i < 4; i++) {
            String str;
            // A slot can exist while its info is still null, so both cases show the waiting text
            // instead of throwing.
            if (NetworkManager.getInstance().getSlot(i) == null || NetworkManager.getInstance().getSlot(i).info == null) {
                str = this.client.getString(R.string.waiting_player);
            } else {
                str = NetworkManager.getInstance().getSlot(i).info.name;
            }
            if (i == 0) {
                this.client.wifiStatusView.setText(str);
            } else if (i == 1) {
                this.client.deviceModelView.setText(str);
            } else if (i == 2) {
                this.client.playerCountView.setText(str);
            } else if (i == 3) {
                this.client.portView.setText(str);
            }
        }
    }
}
