/*
 * Thread that streams the file at netTempPath to the peer in dataSize chunks through the owner's
 * output stream, pausing 20 ms between chunks. When the file ends it calls the owner's finishSync
 * so this side loads the same state. Each packet holds fileHeader, a marker, the read count and
 * the whole buffer.
 */
package com.renmeno.input;

import com.renmeno.Logger;
import com.renmeno.gui.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

class FileSender extends Thread {
	final NetSyncEngine owner;
	String label;

	public FileSender(NetSyncEngine netSync) {
		super();
		this.owner = netSync;
		label = label;
	}

	@Override
	public void run() {
		FileInputStream fis = null;
		try {
			int read = 0;
			fis = new FileInputStream(StoragePaths.netTempPath);
			Logger.debug("EMULATOR", "start fileSent");
			while (read != -1) {
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				DataOutputStream dataOut = new DataOutputStream(bout);
				byte[] buffer = new byte[owner.dataSize];
				read = fis.read(buffer, 0, owner.dataSize);
				
				dataOut.writeInt(owner.fileHeader);				
				Logger.debug("EMULATOR", "fileSent size=" + read);

				// a zero marker tells the receiver the file is complete
				if (read != -1) {
					dataOut.writeInt(-1);							
				} else {
					dataOut.writeInt(0);							
				}
				// With dataSize 512 a packet is 4 + 4 + 4 + 512 = 524 bytes, the size the reader
				// expects while syncing. The full buffer is written even after a short read, and
				// the end packet carries -1 as its count.
				dataOut.writeInt(read);				
				dataOut.write(buffer);										
				owner.outputStream.write(bout.toByteArray());							
				bout.flush();
				bout.close();				
				dataOut.close();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
			}
			fis.close();
			owner.finishSync();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
		}

	}
}
