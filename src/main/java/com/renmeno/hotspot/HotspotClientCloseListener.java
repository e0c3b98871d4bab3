/*
 * Click handler that closes the client screen by calling finish on the HotspotClient it holds.
 */
package com.renmeno.hotspot;

import android.view.View;

class HotspotClientCloseListener implements View.OnClickListener {

    final HotspotClient client;

    HotspotClientCloseListener(HotspotClient client) {
        this.client = client;
    }

    @Override
    public void onClick(View v) {
        client.finish();
    }
}
