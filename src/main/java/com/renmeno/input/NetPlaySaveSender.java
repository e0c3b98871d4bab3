package com.renmeno.input;

import com.renmeno.hotspot.FileChunkMessage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class NetPlaySaveSender extends Thread {
	/**
	 * 960-byte chunks, each followed by a pause.
	 */
	byte[] buffer = new byte[120 * 8];
	final NetPlayInput owner;
	String path;

	public NetPlaySaveSender(NetPlayInput input, String path) {
		owner = input;
		this.path = path;
	}

	@Override
	public void run() {
		FileInputStream fileIn = null;
		try {
			fileIn = new FileInputStream(path);
			// Each chunk carries only the bytes read, in its own copy of the buffer.
			int count;
			while ((count = fileIn.read(buffer)) != -1) {
				// state 1: a chunk of the save file
				FileChunkMessage msg = new FileChunkMessage(
						1, java.util.Arrays.copyOf(buffer, count));
				owner.network.broadcast(msg);
				Thread.sleep(50);
			}
			// state 2: end of the save file
			FileChunkMessage msg = new FileChunkMessage(2,
					"".getBytes());
			owner.network.broadcast(msg);
			fileIn.close();
			// Player 0 finishes its own sync only after the end marker is sent.
			owner.finishSync();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
