package com.renmeno.input;

/**
 * Until stopped, sends an all-zero packet for frame -netDelay every 300 ms. This is the
 * waitForStart handshake.
 */
class InputTicker extends Thread {
	final NetSyncEngine owner;
	boolean running = false;
	public InputTicker(NetSyncEngine netSync) {
		super();
		this.owner = netSync;
		running = true;
	}

	@Override
	public void run() {
		while (running) {
			try {
				Thread.sleep(300);
				owner.inputQueue.setBaseFrame(0 - owner.netDelay);
				for (int i = 0; i < owner.packetFrames; i++) {
					owner.inputQueue.add(0);
				}
				owner.sendInput();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
