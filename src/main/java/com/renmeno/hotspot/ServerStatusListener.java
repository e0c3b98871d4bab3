/*
 * Callback that shows each text message it receives as a toast on the server activity.
 */
package com.renmeno.hotspot;

class ServerStatusListener implements MessageCallback {
    final WlanServer server;

    ServerStatusListener(WlanServer server) {

        this.server = server;
    }

    @Override
    public void onMessage(String msg) {
        this.server.showToast(msg);
    }
}
