package com.renmeno.bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Receives the connection threads' results on the service's thread and tells the screen
 * (ConnectReceiver) through ACTION_CONNECT_SUCCESS or ACTION_CONNECT_ERROR.
 */
class ServerHandler extends Handler {

	static final int MSG_CONNECT_SUCCESS = 1;
	static final int MSG_CONNECT_ERROR = 2;

	final Service service;

	ServerHandler(Service service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what value is ignored. The intents carry only an action, so receivers must
		// register for these exact names.
		if (msg.what == MSG_CONNECT_SUCCESS)
			service.sendBroadcast(new Intent("ACTION_CONNECT_SUCCESS"));
		if (msg.what == MSG_CONNECT_ERROR)
			service.sendBroadcast(new Intent("ACTION_CONNECT_ERROR"));
	}
}
