/*
 * Cancel button of startClientConnect's dialog. It closes the dialog and broadcasts
 * ACTION_STOP_CONNECT to the running service.
 */
package com.renmeno.bluetooth;

import android.content.DialogInterface;
import android.content.Intent;

class CancelConnectListener implements DialogInterface.OnClickListener {

	final BlueToothSetting activity;
	
	CancelConnectListener(BlueToothSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent("ACTION_STOP_CONNECT");
        activity.sendBroadcast(intent);
	}
}
