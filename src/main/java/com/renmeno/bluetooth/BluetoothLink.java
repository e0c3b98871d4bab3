package com.renmeno.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * The connected Bluetooth socket. The service threads set it once the link is up; the lobby
 * (BlueToothSetting) and then the game (NetSyncEngine) read and write through it.
 */
public class BluetoothLink {

	public static BluetoothSocket socket = null;

	public static void close() throws IOException {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}
}
