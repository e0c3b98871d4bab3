/*
 * Turns each broadcast action from the screen into a change to the BluetoothClientService's
 * connect thread or answer-wait thread, or stops the service.
 */
package com.renmeno.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The joining service's orders from the screen: connect to the host in "DEVICE", stop
 * connecting, the game information is sent, stop the service.
 */
class ClientReceiver extends BroadcastReceiver {

	final BluetoothClientService service;

	ClientReceiver(BluetoothClientService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("ACTION_START_CONNECT_TO_SERVER".equals(action)) {
			// The earlier attempt is cancelled before the new one starts, so its failure is not
			// reported over the new attempt.
			if (service.clientAcceptor != null) {
				service.clientAcceptor.cancel();
			}
			BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("DEVICE");
			service.clientAcceptor = new ClientAcceptThread(service.bluetoothAdapter, device, service.serviceHandler);
			service.clientAcceptor.start();
		} else if ("ACTION_STOP_CONNECT".equals(action)) {
			if (service.clientAcceptor != null) {
				service.clientAcceptor.cancel();
			}
		} else if ("ACTION_DATA_SENT".equals(action)) {
			// The joining side reuses ServerThread: after the wait it closes the link and reports
			// an error, unless the game start stops the service first.
			service.clientThread = new ServerThread(service.serviceHandler);
			service.clientThread.start();
		} else if ("ACTION_STOP_SERVICE".equals(action)) {
			service.stopSelf();
		}
	}
}
