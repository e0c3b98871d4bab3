/*
 * Calls NetworkManager.checkConnections every two seconds until another thread clears the volatile
 * running flag; the constructor sets the flag true, so the loop runs as soon as the thread starts.
 */
package com.renmeno.hotspot;

class HeartbeatThread extends Thread {
    public volatile boolean running;
    final WlanServer server;

    public HeartbeatThread(WlanServer server) {
        super();
        this.running = false;
        this.server = server;
        this.running = true;
    }

    @Override
    public void run() {
        while (this.running) {
            NetworkManager.getInstance().checkConnections();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
