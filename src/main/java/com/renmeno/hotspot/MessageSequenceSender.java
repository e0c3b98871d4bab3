/*
 * Sends code-1 commands numbered "1" through "1000" over the main activity's multicast channel
 * with no pause between them, then sleeps 100 ms once before returning.
 */
package com.renmeno.hotspot;

class MessageSequenceSender implements Runnable {
    final WlanMain main;

    MessageSequenceSender(WlanMain mainActivity) {

        this.main = mainActivity;
    }

    @Override
    public void run() {
        int count = 0;
        while (true) {
            int next = count + 1;
            if (count >= 1000) {
                break;
            }
            this.main.multicastChannel.sendMessage(new CommandMessage(1, "" + next));
            count = next;
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
