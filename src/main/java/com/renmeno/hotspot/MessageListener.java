/*
 * MulticastReceiver calls this on its own thread for each datagram it parses.
 */
package com.renmeno.hotspot;

public interface MessageListener 
{
	void onMessage(  NetMessage msg  );
}
