/*
 * Click handler that finishes the server activity.
 */
package com.renmeno.hotspot;

import android.view.View;

class ServerCloseClickListener implements View.OnClickListener {
    final WlanServer server;

    ServerCloseClickListener(WlanServer server) {
        this.server = server;
    }

    @Override
    public void onClick(View view) {
        this.server.finish();
    }
}
