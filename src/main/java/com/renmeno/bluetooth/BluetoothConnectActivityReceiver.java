package com.renmeno.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Answers pairing requests for the device chosen in PairingHelper with defaultPin. defaultPin
 * equals BlueToothSetting.pairingPin.
 */
public class BluetoothConnectActivityReceiver extends BroadcastReceiver {
	
	String defaultPin = "0628";

	@Override
	public void onReceive(Context context, Intent intent) {
		
        if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
        	// Answer with the default PIN only the device the user chose to pair; the system asks the user about any other
        	BluetoothDevice remoteDevice =  (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        	// If no bonding address is set, equals returns false and the request is left to the
        	// system.
        	if (!remoteDevice.getAddress().equals(PairingHelper.bondingAddress)) return;
        	try {
				// The PIN is set before the bond is confirmed and pairing is finished.
				PairingHelper.setPin(remoteDevice.getClass(), remoteDevice, defaultPin);
				PairingHelper.createBond(remoteDevice.getClass(), remoteDevice);
				PairingHelper.finishPairing(remoteDevice.getClass(), remoteDevice);       	
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		
	}

}
