/*
 * Background worker that waits 500 ms, prepares storage through intro, waits again and then
 * reports state 1. Exceptions are swallowed, so state 1 is still reported after a failure.
 */
package com.renmeno.gui;

/**
 * Thread for initializing storage
 */
class IntroThread extends Thread {
    final Intro intro;

    IntroThread(Intro intro) {
        this.intro = intro;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500L);
            intro.prepareStorage();
            Thread.sleep(500L);
        } catch (Exception e) {
        }
        intro.sendState(1);
    }
}
