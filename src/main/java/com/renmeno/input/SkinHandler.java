/*
 * Android Handler bound to a ControllerSkin; its handleMessage takes no action.
 */
package com.renmeno.input;

import android.os.Handler;
import android.os.Message;

class SkinHandler extends Handler {
	final ControllerSkin owner;

	SkinHandler(ControllerSkin skin) {
		this.owner = skin;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
