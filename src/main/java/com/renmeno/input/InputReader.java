package com.renmeno.input;

import com.renmeno.Emulator;
import com.renmeno.Logger;
import com.renmeno.MAME4all;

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
		// While not syncing, reads packetSize bytes; during sync, a full chunk.
		while (running) {
			try {
				if (!owner.syncing) {
					owner.inputStream.read(owner.recvBuffer, 0, owner.packetSize);
				} else {
					int i = owner.inputStream.read(owner.recvBuffer, 0, owner.dataSize + 12);
					Logger.debug("EMULATOR", "get " + i);
				}
				owner.handlePacket();

			} catch (IOException e) {
				// Any read error ends the session: a message is sent, connections close, and the
				// game exits.
				Logger.error("EMULATOR", "ReadThreade "+e.getMessage());
				e.printStackTrace();
				Logger.error("EMULATOR", "无法与对方连接");
				owner.emulator.sendMessageCode(MAME4all.msgOption);
				owner.shutdown();
				Emulator.exitCurGame();
			}
		}
	}
}
