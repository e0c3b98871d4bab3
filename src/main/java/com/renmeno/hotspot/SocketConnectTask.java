/*
 * Opens a TCP socket to the connection's host and port, which blocks until it connects, so this
 * belongs on a background thread. It reports through the connection's SocketResultListener: 0 with
 * the socket on success, or 1 with null on failure.
 */
package com.renmeno.hotspot;

import com.renmeno.Logger;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

class SocketConnectTask implements Runnable {

    final SocketConnection connection;

    SocketConnectTask(SocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            Logger.debug("EMULATOR", "site:" + connection.host + " port:" + connection.port);
            // The Socket constructor both resolves the host and connects, so an unknown host and a
            // refused connection both fail here.
            connection.socket = new Socket(connection.host, connection.port);
            Logger.debug("EMULATOR", "Client is created!");
            Logger.debug("EMULATOR", "client=" + connection.socket);
            connection.listener.onResult(0, connection.socket);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // UnknownHostException is a subclass of IOException, so this catch must come first.
            // Unlike the branch below, it does not close the connection.
            connection.listener.onResult(1, null);
            Logger.info("EMULATOR", "UnknownHostException");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.info("EMULATOR", "IOException: create client socket error");
            connection.listener.onResult(1, null);
            // The listener is told of the failure before close() runs.
            connection.close();
        }
    }
}
