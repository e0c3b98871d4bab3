/*
 * Holds the host, port and result listener for a client socket. connect starts a new thread that
 * runs SocketConnectTask with this object and returns without waiting, and close releases the
 * socket.
 */
package com.renmeno.hotspot;

import com.renmeno.Logger;

import java.io.IOException;
import java.net.Socket;

public class SocketConnection {
    String host;
    SocketResultListener listener;
    int port;
    Socket socket;

    public SocketConnection(String ip, int port, SocketResultListener handler) {

        this.socket = null;
        this.host = ip;
        this.port = port;
        this.listener = handler;
    }

    private void closeSocket() {
        try {
            // A null socket, or one that never connected, is left alone; the field is cleared only
            // after close succeeds.
            if (this.socket == null || !this.socket.isConnected()) {
                return;
            }
            this.socket.close();
            this.socket = null;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void close() {
        closeSocket();
    }

    public void connect() {
        Logger.trace("EMULATOR", "into connectServer()");
        new Thread(new SocketConnectTask(this)).start();
        Logger.trace("EMULATOR", "out connectServer()");
    }
}
