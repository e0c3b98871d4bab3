package com.renmeno.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Pairing calls on a BluetoothDevice, made through its class so that the hidden ones
 * (removeBond) are reached the same way as the public ones.
 */
class PairingHelper {

	/** The device this app last started bonding with: the one whose pairing request is answered. */
	static String bondingAddress = null;

	/** Sets the PIN the pairing will answer with, then starts bonding with the device. */
	static boolean pair(String address, String pin) throws Exception {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		// The PIN is set before bonding starts, so it is already in place when the pairing request
		// comes.
		setPin(device.getClass(), device, pin);
		return createBond(device.getClass(), device);
	}

	static boolean createBond(Class btClass, BluetoothDevice device) throws Exception {
		// Recorded before the call, so that the pairing request that follows can be matched to
		// this device.
		bondingAddress = device.getAddress();
		// getMethod finds public methods of the runtime class only. A missing one throws
		// NoSuchMethodException to the caller.
		Method createBond = btClass.getMethod("createBond");
		return (Boolean) createBond.invoke(device);
	}

	static boolean removeBond(Class btClass, BluetoothDevice device) throws Exception {
		// Same lookup as createBond. Any reflection failure is thrown to the caller.
		Method removeBond = btClass.getMethod("removeBond");
		return (Boolean) removeBond.invoke(device);
	}

	static boolean setPin(Class btClass, BluetoothDevice device, String pin) throws Exception {
		Method setPin = btClass.getMethod("setPin", byte[].class);
		// setPin takes bytes: the PIN "1234" goes in as its 4 UTF-8 bytes.
		return (Boolean) setPin.invoke(device, pin.getBytes("UTF-8"));
	}

	/** Confirms the pairing the PIN has answered, so no dialog waits for the user. */
	static boolean finishPairing(Class btClass, BluetoothDevice device) throws Exception {
		Method confirm = btClass.getMethod("setPairingConfirmation", boolean.class);
		// true accepts the pairing.
		return (Boolean) confirm.invoke(device, true);
	}
}
