package com.renmeno.bluetooth;

/**
 * The client service's handler: the same results as the server's.
 */
class ClientHandler extends ServerHandler {

	ClientHandler(BluetoothClientService service) {
		// The service passed here is the one ServerHandler broadcasts through.
		super(service);
	}
}
