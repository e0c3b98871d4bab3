package com.renmeno.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.renmeno.Logger;

import java.io.IOException;

/**
 * Started once this side's game information is sent (ACTION_DATA_SENT) on the current link. The
 * peer's answer starts the game, which stops the service and so this thread. If it is still running
 * after the wait and its link is still the current one, the peer never answered: the link is
 * closed and the screen is told the connection failed. A later try's link is left alone.
 */
class ServerThread extends Thread {

	/**
	 * In milliseconds: 10000 waits up to 10 seconds, checked every 100 ms, which is 100 checks of
	 * running.
	 */
	static int answerWait = 10000;

	final Handler handler;
	/**
	 * Captured at construction, so the thread knows which link it guards even after a later try
	 * replaces it.
	 */
	final BluetoothSocket socket = BluetoothLink.socket;
	boolean running = true;

	ServerThread(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void run() {
		for (int waited = 0; running && waited < answerWait; waited += 100) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt ends the wait without closing the link and without reporting
				// anything.
				return;
			}
		}
		if (running && socket == BluetoothLink.socket) {
			try {
				BluetoothLink.close();
			} catch (IOException e) {
				Logger.error("EMULATOR", "ServerThread " + e.getMessage());
			}
			handler.sendEmptyMessage(ServerHandler.MSG_CONNECT_ERROR);
		}
	}
}
