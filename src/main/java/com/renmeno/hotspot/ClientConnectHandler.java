/*
 * Handles the outcome of a client socket connection. On success it resets the retry count,
 * attaches the socket as slot 0 and posts message 4. On failure it reconnects through the client's
 * connection or, after too many failures, posts message 5.
 */
package com.renmeno.hotspot;

import android.os.Message;

import com.renmeno.Logger;

import java.net.Socket;

class ClientConnectHandler implements SocketResultListener {
    final WlanClient wlanClient;
    Message pendingMessage;

    ClientConnectHandler(WlanClient client) {

        wlanClient = client;
        pendingMessage = null;
    }

    @Override
    public void onResult(int result, Object argument) {
        if (result == 0) {
            wlanClient.connectAttempts = 0;
            Logger.info("EMULATOR", "client socket\u4e0eserver\u5efa\u7acb\u6210\u529f\uff01");
            wlanClient.attachSocket(0, (Socket) argument);
            wlanClient.sendMessage(4, null);
        } else if (result == 1) {
            Logger.info("EMULATOR", "client \u521d\u59cb\u5316\u5931\u8d25\uff01");
            // The count is read before it is raised, so a retry happens while the old value is 0
            // to 9, which allows ten retries; the eleventh failure sees 10 and posts message 5.
            int attempts = wlanClient.connectAttempts;
            wlanClient.connectAttempts = attempts + 1;
            if (attempts < 10) {
                if (wlanClient.connection != null) {
                    wlanClient.connection.connect();
                    return;
                }
            } else {
                wlanClient.sendMessage(5, null);
            }
        }
    }
}
