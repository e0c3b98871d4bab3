/*
 * A started, unbound service for the client role. On creation it registers ClientReceiver for the
 * start-connect, stop-connect, stop-service and data-sent broadcasts that BlueToothSetting and its
 * dialogs send. Its thread and handler fields are package-private so that helpers built with this
 * service can reach them. onDestroy clears the thread's running flag and unregisters the receiver.
 */
package com.renmeno.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.renmeno.Logger;

public class BluetoothClientService extends Service {

	final BluetoothAdapter bluetoothAdapter = BluetoothAdapter
			.getDefaultAdapter();
	ServerThread clientThread;
	ClientAcceptThread clientAcceptor;

	private BroadcastReceiver serviceReceiver = new ClientReceiver(this);

	/**
	 * Built during construction, so it binds to the looper of the thread that creates the service.
	 */
	Handler serviceHandler = new ClientHandler(this);

	
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients can't bind. The service is only started and stopped by
		// broadcast.
		return null;
	}

	@Override
	public void onCreate() {
		
		// Register for Remote Service
		IntentFilter differentFilter = new IntentFilter();
		differentFilter.addAction("ACTION_START_CONNECT_TO_SERVER");	// Start connect button clicked
		differentFilter.addAction("ACTION_STOP_CONNECT");				// Stop connect button clicked
		differentFilter.addAction("ACTION_STOP_SERVICE");				// Stop Service
		differentFilter.addAction("ACTION_DATA_SENT");					// Callback was called if data was sent
		registerReceiver(serviceReceiver, differentFilter);

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		
		// The thread exists only once a connection was started, hence the null check.
		if (this.clientThread != null) {
			clientThread.running = false;
		}
		 
		unregisterReceiver(serviceReceiver);
		
		super.onDestroy();
		Logger.log("EMULATOR", "BluetoothClientService onDestroy");
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
	}
}
