package com.renmeno.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * The connected Bluetooth socket, shared by the lobby and the game screen's net-play engine.
 */
public class BluetoothLink {
	public static BluetoothSocket socket = null;

	public static void close() throws IOException {
		if (socket != null) {
			socket.close();
			// Cleared only after a close that did not throw. A second call then does nothing.
			socket = null;
		}
	}
}
