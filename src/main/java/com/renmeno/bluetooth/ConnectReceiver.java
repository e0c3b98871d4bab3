/*
 * Receives the connect result that startClientService and startServerService register for. Either
 * outcome shows a toast and dismisses any progress dialog.
 */
package com.renmeno.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renmeno.R;

class ConnectReceiver extends BroadcastReceiver {
    
    final BlueToothSetting activity;

	ConnectReceiver(BlueToothSetting activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
        if ("ACTION_CONNECT_SUCCESS".equals(action)) {
            activity.showToast(activity.getString(R.string.bluetooth_message_connect_success));
        	if (activity.progressDialog != null) {
        		activity.progressDialog.dismiss();
        	}
        
        	// startConnection must run first, because sendGameInfo writes to the outputStream it
        	// sets.
        	activity.startConnection();
        	activity.sendGameInfo();
        	
        } else if ("ACTION_CONNECT_ERROR".equals(action)) {
            activity.showToast(activity.getString(R.string.bluetooth_message_connect_fail));
        	if (activity.progressDialog != null) {
        		activity.progressDialog.dismiss();
        	}
        }

	}

}
