/*
 * Click handler that closes the hosting screen by calling finish on the HotspotServer it holds.
 */
package com.renmeno.hotspot;

import android.view.View;

class ServerCloseListener implements View.OnClickListener {

    final HotspotServer server;

    ServerCloseListener(HotspotServer server) {
        this.server = server;
    }

    @Override
    public void onClick(View v) {
        server.finish();
    }
}
