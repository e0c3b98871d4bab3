/*
 * Turns the status codes posted through BlueToothSetting.sendMessage into toasts on the activity.
 * Its three checks are independent, and a code matching none of them is ignored.
 */
package com.renmeno.bluetooth;

import android.os.Handler;
import android.os.Message;

import com.renmeno.R;

class ActivityHandler extends Handler {

	final BlueToothSetting activity;

	ActivityHandler(BlueToothSetting activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BlueToothSetting.MSG_WAIT)
			activity.showToast(activity.getString(R.string.bluetooth_wait_server_message));
		if (msg.what == BlueToothSetting.MSG_VERSION_INFO)
			activity.showToast(activity.getString(R.string.bluetooth_peer_version) + "," + activity.getString(R.string.version) + activity.versionName);
		if (msg.what == BlueToothSetting.MSG_ERROR)
			activity.showToast(activity.getString(R.string.bluetooth_message_connect_data_error));
	}
}
