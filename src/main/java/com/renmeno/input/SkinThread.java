/*
 * Thread holding a ControllerSkin; its run body does nothing.
 */
package com.renmeno.input;

class SkinThread extends Thread {
	final ControllerSkin owner;

	SkinThread(ControllerSkin skin) {
		this.owner = skin;
	}

	@Override
	public void run() {

	}
}
