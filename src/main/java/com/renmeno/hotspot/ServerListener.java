/*
 * TcpAcceptor calls this on its thread with code 1 and the accepted Socket, or with 2 and null
 * after an accept error.
 */
package com.renmeno.hotspot;

public interface ServerListener {
	void onServerEvent( int what, Object data );
}
