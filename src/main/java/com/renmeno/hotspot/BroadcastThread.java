/*
 * Sends one fixed command message by UDP to one address through the server, once every two
 * seconds, until another thread clears the running flag.
 */
package com.renmeno.hotspot;

import com.renmeno.Logger;

class BroadcastThread extends Thread {
    private String broadcastIp;
    private String message;
    /**
     * Volatile so that a write from another thread ends the loop in run after its current sleep;
     * the constructor sets it true, so the loop runs as soon as the thread starts.
     */
    public volatile boolean running;
    final WlanServer server;

    public BroadcastThread(WlanServer server, String message, String ip) {
        super();
        this.running = false;
        this.message = null;
        this.broadcastIp = null;
        this.server = server;
        this.message = message;
        this.broadcastIp = ip;
        Logger.log("get broadcast IP = " + this.broadcastIp);
        this.running = true;
    }

    @Override
    public void run() {
        while (this.running) {
            CommandMessage p = new CommandMessage(7, this.message);
            this.server.sendUdp(this.broadcastIp, p);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
