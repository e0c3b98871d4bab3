package com.renmeno.input;

import com.renmeno.Emulator;
import com.renmeno.Logger;
import com.renmeno.MAME4all;

import java.io.DataInputStream;
import java.io.IOException;

class InputReader extends Thread {
	final NetSyncEngine owner;
	boolean running = false;

	public InputReader(NetSyncEngine netSync) {
		super();
		this.owner = netSync;
		running = true;
	}

	@Override
	public void run() {
		// While not syncing, reads packetSize bytes; during sync, a full chunk. Whole packets only: a
		// link that ends mid-packet or at its end fails the read.
		DataInputStream in = new DataInputStream(owner.inputStream);
		while (running) {
			try {
				if (!owner.syncing) {
					in.readFully(owner.recvBuffer, 0, owner.packetSize);
				} else {
					in.readFully(owner.recvBuffer, 0, owner.dataSize + 12);
					Logger.debug("EMULATOR", "get " + (owner.dataSize + 12));
				}
				owner.handlePacket();

			} catch (IOException e) {
				// Any read error ends the session: a message is sent, connections close, and the
				// game exits.
				Logger.error("EMULATOR", "ReadThreade "+e.getMessage());
				e.printStackTrace();
				Logger.error("EMULATOR", "无法与对方连接");
				owner.emulator.sendMessageCode(MAME4all.msgLinkLost);
				owner.shutdown();
				Emulator.exitCurGame();
			}
		}
	}
}
