/*
 * Callback that receives a single text message through onMessage.
 */
package com.renmeno.hotspot;

public interface MessageCallback {
    void onMessage(String msg);
}
