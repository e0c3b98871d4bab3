package com.renmeno.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.renmeno.Logger;

import java.io.IOException;
import java.util.UUID;

/**
 * Host side: listens for the joining player, takes the first connection as the link and tells
 * the service's handler how it went.
 */
class ServerAcceptThread extends Thread {

	static final String SERVICE_NAME = "Renmeno";
	/**
	 * The joining side connects with this same UUID. Changing it on one side only breaks the
	 * connection.
	 */
	static final UUID SERVICE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	final BluetoothAdapter adapter;
	final Handler handler;
	BluetoothServerSocket serverSocket = null;
	boolean running = true;

	ServerAcceptThread(BluetoothAdapter adapter, Handler handler) {
		super();
		this.adapter = adapter;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			serverSocket = adapter.listenUsingRfcommWithServiceRecord(SERVICE_NAME, SERVICE_UUID);
			// Blocks until a player connects. cancel closes the server socket, which ends this
			// wait with an IOException.
			BluetoothSocket socket = serverSocket.accept();
			// Closed after the first connection, so no second player is accepted. The accepted
			// socket stays open as the link.
			serverSocket.close();
			// The socket becomes the shared link before the success message is sent, so the screen
			// finds it set.
			BluetoothLink.socket = socket;
			handler.sendEmptyMessage(ServerHandler.MSG_CONNECT_SUCCESS);
		} catch (IOException e) {
			Logger.error("EMULATOR", "ServerAcceptThread " + e.getMessage());
			// a cancelled accept is no failure to report
			if (running) {
				handler.sendEmptyMessage(ServerHandler.MSG_CONNECT_ERROR);
			}
		}
	}

	void cancel() {
		running = false;
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			Logger.error("EMULATOR", "ServerAcceptThread " + e.getMessage());
		}
	}
}
