package com.renmeno.input;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "Connect" in the no-network dialog: opens the system's network settings.
 */
class NoNetworkPositiveListener implements DialogInterface.OnClickListener {
	final KeyConsume consume;

	NoNetworkPositiveListener(KeyConsume consume) {
		this.consume = consume;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Started from consume, so back from the settings returns to the store.
		consume.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
