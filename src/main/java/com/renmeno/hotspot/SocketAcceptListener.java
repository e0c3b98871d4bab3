/*
 * Reacts to the server's accept event by giving the new socket a player slot and sending it a join
 * request. When assignPlayer reports no free slot, it closes the socket instead.
 */
package com.renmeno.hotspot;

import java.io.IOException;
import java.net.Socket;

class SocketAcceptListener implements ServerListener {

    final HotspotServer server;

    SocketAcceptListener(HotspotServer server) {
        this.server = server;
    }

    @Override
    public void onServerEvent(int event, Object object) {
        // Only event 1 is handled, and its object is cast to the accepted Socket; other events are
        // ignored.
        if (event == 1) {
            // -1 means no free player slot for the incoming socket
            int playerIndex = server.assignPlayer((Socket) object);
            if (playerIndex != -1) {
                server.requestJoin(playerIndex);
            } else {
                //close connection
                try {
                    ((Socket) object).close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
