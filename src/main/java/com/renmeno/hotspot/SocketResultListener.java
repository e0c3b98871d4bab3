/*
 * Callback for socket connect attempts: SocketConnectTask passes result 0 with the Socket as data,
 * or result 1 with null.
 */
package com.renmeno.hotspot;

public interface SocketResultListener {

    public void onResult(int result, Object data);
}
