/*
 * Background loop that calls checkConnections every 2 seconds until running is set to false.
 * Because running is volatile, a write from another thread ends the loop within one sleep.
 */
package com.renmeno.hotspot;

class StatusPollThread extends Thread {

    final HotspotServer server;
    public volatile boolean running = false;

    public StatusPollThread(HotspotServer server) {
        this.server = server;
        running = true;
    }

    @Override
    public void run() {
        while (running) {
            NetworkManager.getInstance().checkConnections();
            try {
                // An interrupt only cuts the current sleep short; the loop stops only through
                // running.
                Thread.sleep(2000L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
