/*
 * Receives the result of the client's socket attempt to the server. Result 0 registers the socket
 * as player 0 and posts message 1. Result 1 counts the failure and asks the wifi connector to
 * reconnect until a retry limit is passed.
 */
package com.renmeno.hotspot;

import android.os.Message;

import com.renmeno.Logger;

import java.net.Socket;

class ClientSocketListener implements SocketResultListener {

    final HotspotClient client;
    Message lastMessage;

    ClientSocketListener(HotspotClient client) {
        this.client = client;
        lastMessage = null;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result == 0) {
            // A success resets the counter, so later failures get a fresh 10 attempts.
            // The connector is null once the screen has paused.
            if (client.wifiConnector != null)
                client.wifiConnector.confirm(false);
            client.retryCount = 0;
            Logger.info("EMULATOR", "client socket与server建立成功！");
            // The server's socket takes slot 0 on the client; HotspotClientDataListener relies on
            // this when it treats a player 0 loss as losing the server.
            client.connectPlayer(0, (Socket) data);
            client.sendMessage(1, null);
        } else if (result == 1) {
            Logger.info("EMULATOR", "client 初始化失败！");
            client.retryCount++;
            // Counting from a reset to 0, failures 1 through 10 call reconnect and the 11th posts
            // message 2, which closes the client screen.
            if (client.retryCount <= 10) {
                if (client.wifiConnector != null) {
                    client.wifiConnector.reconnect();
                }
            } else {
                client.sendMessage(2, null);
            }
        }
    }
}
