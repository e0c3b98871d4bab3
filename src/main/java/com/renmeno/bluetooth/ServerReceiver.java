/*
 * Host-side counterpart of ClientReceiver: each broadcast action from the screen becomes a call on
 * BluetoothServerService's accept and answer-wait threads.
 */
package com.renmeno.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The host service's orders from the screen: accept a player, stop accepting, the game
 * information is sent, stop the service.
 */
class ServerReceiver extends BroadcastReceiver {

	final BluetoothServerService service;

	ServerReceiver(BluetoothServerService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("ACTION_START_CONNETCT_ACCEPT".equals(action)) {
			// Restarting closes the earlier server socket first; that thread's cleared running
			// flag keeps the close from being reported as a connection error.
			if (service.acceptThread != null) {
				service.acceptThread.cancel();
			}
			service.acceptThread = new ServerAcceptThread(service.bluetoothAdapter, service.serviceHandler);
			service.acceptThread.start();
		} else if ("ACTION_STOP_CONNECT".equals(action)) {
			if (service.acceptThread != null) {
				service.acceptThread.cancel();
			}
		} else if ("ACTION_DATA_SENT".equals(action)) {
			// Each ACTION_DATA_SENT starts a fresh wait bound to whatever socket BluetoothLink
			// holds at that moment.
			service.serverThread = new ServerThread(service.serviceHandler);
			service.serverThread.start();
		} else if ("ACTION_STOP_SERVICE".equals(action)) {
			service.stopSelf();
		}
	}
}
