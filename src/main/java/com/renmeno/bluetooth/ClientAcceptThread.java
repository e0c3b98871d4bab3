/*
 * A blocking connect runs on this thread while cancel() is called from another: cancel clears
 * running and closes the socket, which makes connect() throw, and the cleared flag keeps that
 * expected failure from being reported as an error.
 */
package com.renmeno.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.renmeno.Logger;

import java.io.IOException;

/**
 * Joining side: connects to the host's service and makes the socket the link, then tells the
 * service's handler how it went.
 */
class ClientAcceptThread extends Thread {

	final BluetoothAdapter adapter;
	final BluetoothDevice device;
	final Handler handler;
	BluetoothSocket socket = null;
	boolean running = true;

	ClientAcceptThread(BluetoothAdapter adapter, BluetoothDevice device, Handler handler) {
		super();
		this.adapter = adapter;
		this.device = device;
		this.handler = handler;
	}

	@Override
	public void run() {
		// discovery slows a connection down
		adapter.cancelDiscovery();
		try {
			// The UUID must match the one the host's ServerAcceptThread listens on, or the connect
			// finds no service.
			socket = device.createRfcommSocketToServiceRecord(ServerAcceptThread.SERVICE_UUID);
			socket.connect();
			// Published before the success message, so whoever handles ACTION_CONNECT_SUCCESS
			// already finds the socket in BluetoothLink.
			BluetoothLink.socket = socket;
			handler.sendEmptyMessage(ServerHandler.MSG_CONNECT_SUCCESS);
		} catch (IOException e) {
			Logger.error("EMULATOR", "ClientAcceptThread " + e.getMessage());
			if (running) {
				handler.sendEmptyMessage(ServerHandler.MSG_CONNECT_ERROR);
			}
		}
	}

	void cancel() {
		running = false;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			Logger.error("EMULATOR", "ClientAcceptThread " + e.getMessage());
		}
	}
}
