/*
 * Refreshes the client's four slot labels from the NetworkManager singleton, showing each slot's
 * player name or a fixed placeholder string. It sets view text, so it has to run on the UI thread.
 */
package com.renmeno.hotspot;

class ClientPlayerLabelUpdater implements Runnable {

    final HotspotClient client;

    ClientPlayerLabelUpdater(HotspotClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        for (int i = 0; i < 4; i++) {
            String mark = null;
            // A slot that is missing, or that has no info yet, shows the placeholder. Indexes 0 to
            // 3 map in order to slot1Label through slot4Label.
            if (NetworkManager.getInstance().getSlot(i) == null || NetworkManager.getInstance().getSlot(i).info == null) {
                mark = client.getString(2131362072);
            } else {
                mark = NetworkManager.getInstance().getSlot(i).info.name;
            }
            if (i == 0) {
                client.slot1Label.setText(mark);
            } else if (i == 1) {
                client.slot2Label.setText(mark);
            } else if (i == 2) {
                client.slot3Label.setText(mark);
            } else if (i == 3) {
                client.slot4Label.setText(mark);
            }
        }
    }
}
