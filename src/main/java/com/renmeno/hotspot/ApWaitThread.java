/*
 * Asks the hotspot manager on its own thread to create the access point, retrying once a second.
 * It makes at most 30 attempts. On success it posts message 1 to the server; after 30 failures it
 * closes the AP and posts message 2.
 */
package com.renmeno.hotspot;

import com.renmeno.Logger;

class ApWaitThread extends Thread {

    final HotspotServer server;

    ApWaitThread(HotspotServer server) {
        this.server = server;
    }

    @Override
    public void run() {        
        int count = 0;
        // tryCreateAp runs before each sleep, so a success on the first try skips the loop with
        // count 0. An interrupt skips count++, so that retry is not counted.
        while (count < 30 && !server.hotspotManager.tryCreateAp(server.wifiManager)) {
            try {
                Logger.info("EMULATOR", "create AP delay");
                Thread.sleep(1000L);
                count++;
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // count reaches 30 only after 30 failed calls. The loop condition stops before a 31st
        // call, and a success on the 30th call leaves count at 29.
        if(count >= 30) {
            //失败的话，推送消息，自己关闭
            server.hotspotManager.closeAp();
            server.sendMessage(2, null);            
        }
        else {
            Logger.info("EMULATOR", "create AP finish");
            server.sendMessage(1, null);
        }
    }
}
