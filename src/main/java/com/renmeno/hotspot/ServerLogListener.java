/*
 * Shows each text delivered through the MessageCallback interface as a toast on the hosting
 * screen.
 */
package com.renmeno.hotspot;

class ServerLogListener implements MessageCallback {

    final HotspotServer server;

    ServerLogListener(HotspotServer server) {
        this.server = server;
    }

    @Override
    public void onMessage(String msg) {
        server.showToast(msg);
    }
}
