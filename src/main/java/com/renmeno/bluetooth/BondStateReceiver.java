/*
 * Keeps BlueToothSetting's device list and toasts in step with the Bluetooth broadcasts that
 * registerBondReceiver subscribes to. Every extra of each broadcast is traced first. Found
 * unbonded devices are appended as rows. Bond changes toast, and on bonding they refresh the list
 * and store the device. Enabling the adapter refreshes the list, and pairing requests toast. Scan
 * mode changes only reach the trace loop.
 */
package com.renmeno.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renmeno.Logger;
import com.renmeno.R;

/** 
 * Receives discovery, bond state and adapter state broadcasts
 */
class BondStateReceiver extends BroadcastReceiver {
    
    final BlueToothSetting activity;

	BondStateReceiver(BlueToothSetting activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		Bundle extras = intent.getExtras();
        Object[] keyList = extras.keySet().toArray();
        
        // Logs the value of each extra under the fbaview tag, whatever the action.
        for (int idx = 0; idx < keyList.length; idx++) {
        	String key = keyList[idx].toString();
        	Logger.trace("fbaview", String.valueOf(extras.get(key)));
        }

		// When discovery finds a device
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			
			// Get the BluetoothDevice object from the Intent
		    BluetoothDevice btDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		    // Only unbonded finds are added, because bonded devices are already listed by
		    // updateDeviceList and startDiscovery.
		    if(btDevice.getBondState() == BluetoothDevice.BOND_NONE) {
		        String row = activity.getString(R.string.bluetooth_bonded_state_none) + "|" 
		        			 + btDevice.getName() + "|" 
		        			 + btDevice.getAddress();
		        // indexOf compares whole rows, so a repeated report with the same name is skipped.
		        // A device reported first with a null name and later with its real name gives two
		        // different rows.
		        int index = activity.deviceItems.indexOf(row);
		        if(index == -1) {
		        	activity.deviceItems.add(row);
		        }
		        activity.deviceAdapter.notifyDataSetChanged();
		    }
		    
		// When the bond state changes
        } else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
        	
        	BluetoothDevice btDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // BOND_NONE falls through to default and does nothing.
            switch(btDevice.getBondState()) {
            case BluetoothDevice.BOND_BONDING:
            	activity.showToast(activity.getString(R.string.bluetooth_bonding));
                break;
            case BluetoothDevice.BOND_BONDED:
            	activity.showToast(activity.getString(R.string.bluetooth_bonded));
            	// The list is rebuilt, and the new bond becomes the stored last device, so the
            	// connect button targets it next.
            	activity.updateDeviceList();
            	activity.saveLastDevice(btDevice);
                break;
            default:
                break;
            }
        } 
        
        // If action is STATE_CHANGED
        if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
        	// Add paired devices first.
            if (BlueToothSetting.bluetoothAdapter.isEnabled()) {
            	// ACTION_STATE_CHANGED fires for intermediate states too. The isEnabled check
            	// limits the refresh to the adapter being on.
            	activity.updateDeviceList();
            } 
            
        } else if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
        	activity.showToast(activity.getString(R.string.bluetooth_pairing_request));
        } 
	}

}
