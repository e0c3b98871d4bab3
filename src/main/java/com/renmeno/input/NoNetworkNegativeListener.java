package com.renmeno.input;

import android.content.DialogInterface;

/**
 * "Cancel" in the no-network dialog: closes it and stays in the store.
 */
class NoNetworkNegativeListener implements DialogInterface.OnClickListener {
	final KeyConsume consume;

	NoNetworkNegativeListener(KeyConsume consume) {
		this.consume = consume;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel, unlike dismiss, also fires the dialog's cancel listener if one is set.
		dialog.cancel();
	}
}
