/*
 * On event 1, a newly accepted socket, asks the server to place it. A valid phone id starts the
 * join exchange for that player, while -1 makes the listener close the socket so the connection is
 * not left open.
 */
package com.renmeno.hotspot;

import java.io.IOException;
import java.net.Socket;

class ServerAcceptListener implements ServerListener {
    final WlanServer server;

    ServerAcceptListener(WlanServer server) {
        this.server = server;
    }

    @Override
    public void onServerEvent(int event, Object param) {
        if (event == 1) {
            int phoneId = this.server.handleSocket((Socket) param);
            if (phoneId != -1) {
                this.server.requestJoin(phoneId);
                return;
            }
            try {
                ((Socket) param).close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
