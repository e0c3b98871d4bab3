package com.renmeno.input;

import com.renmeno.hotspot.FileChunkMessage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class NetPlayPeerSaveSender extends Thread {
	/**
	 * 960-byte chunks, with a 40 ms pause between sends.
	 */
	byte[] buffer = new byte[120 * 8];
	final NetPlayPeerInput owner;
	String path;

	public NetPlayPeerSaveSender(NetPlayPeerInput input, String path) {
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
				owner.netManager.broadcast(msg);
				Thread.sleep(40);
			}
			// state 2: end of the save file
			FileChunkMessage msg = new FileChunkMessage(2,
					"".getBytes());
			owner.netManager.broadcast(msg);
			fileIn.close();
			// The sender finishes its sync only after the end marker goes out.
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
