/*
 * Lockstep two-player input exchange over the Bluetooth socket. Local inputs go into a ring and
 * leave in packets of a start frame plus packetFrames inputs. handlePacket, called from the read
 * thread, fills the remote ring and wakes getPlayerInput, which blocks until the peer's input for
 * frame - netDelay arrives. A sync header followed by file-header chunks instead carries a save
 * state: requestSync or loadSaveFile sends it through FileSender, the receiver writes it to
 * netTempPath, and both sides end in finishSync. startConnections must run first, since it sets
 * the streams used for sending.
 */
package com.renmeno.input;

import com.renmeno.Emulator;
import com.renmeno.Logger;
import com.renmeno.MAME4all;
import com.renmeno.bluetooth.BluetoothLink;
import com.renmeno.gui.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NetSyncEngine implements FrameInputSource {

	/**
	 * Static monitor, so waits and wakes are shared by every instance.
	 */
	private static Object lock = new Object();

	int packetFrames = 3;
	int netDelay = 4;
	/**
	 * Both ring sizes are fixed at construction from netDelay's initial value: 4 * 20 = 80 slots.
	 */
	private int bufferSize = netDelay * 20;
	private int startThreshold = netDelay * 2;
	int dataSize = 1024 / 2;
	/**
	 * (3 + 1) * 4 = 16 bytes: a start frame and three inputs, each a 4-byte int.
	 */
	int packetSize = (packetFrames + 1) * 4;
	private int syncHeader = -123;
	int fileHeader = -456;

	private FrameSlot[] localFrames = new FrameSlot[bufferSize];
	private FrameSlot[] remoteFrames = new FrameSlot[bufferSize];
	PendingInputs inputQueue = new PendingInputs();

	FileOutputStream syncFile = null;
	byte[] recvBuffer = null;
	InputReader readThread = null;
	InputTicker tickThread = null;
	int reserved = 0;

	int remoteFrame = 0;

	int localWriteIndex = 0;
	int remoteWriteIndex = 0;
	int localReadIndex = 0;
	int delayCounter = 0;

	boolean ready = false;
	boolean sending = false;
	boolean syncing = false;
	InputStream inputStream;
	OutputStream outputStream;
	MAME4all emulator = null;

	public NetSyncEngine() {

		for (int i = 0; i < bufferSize; i++) {
			localFrames[i] = new FrameSlot();
			remoteFrames[i] = new FrameSlot();
		}

		inputQueue.clear();
		delayCounter = 0;

		// large enough for a file chunk: header, marker, length and data
		recvBuffer = new byte[dataSize + 12];
	}

	/**
	 * The file is opened on the first chunk. A zero marker, which the end packet carries, closes
	 * it and runs finishSync on the reader thread. Any other chunk appends length bytes, and a
	 * length outside 0..buffer length throws before writing.
	 */
	private void writeSyncData(int offsetRead, int length, byte[] buffer)
			throws IOException {
		if (syncFile == null)
			syncFile = new FileOutputStream(StoragePaths.netTempPath);

		if (syncFile != null) {
			if (offsetRead == 0) {
				syncFile.close();
				syncFile = null;
				finishSync();
			} else {
				Logger.debug("EMULATOR", "saveSyncFile " + offsetRead + " "
						+ length);
				if (length < 0 || length > buffer.length) {
					throw new IOException("invalid sync chunk length " + length);
				}
				syncFile.write(buffer, 0, length);
				syncFile.flush();
			}
		}
	}

	private void copyFile(File src, File dst) throws IOException {
		BufferedInputStream bufSrc = null;
		BufferedOutputStream bufDst = null;
		try {
			bufSrc = new BufferedInputStream(new FileInputStream(src));
			bufDst = new BufferedOutputStream(new FileOutputStream(dst));
			byte[] buffer = new byte[1024 * 5];
			int read = 0;
			while ((read = bufSrc.read(buffer)) != -1) {
				bufDst.write(buffer, 0, read);
			}
			bufDst.flush();
		} finally {
			if (bufSrc != null) {
				bufSrc.close();
			}
			if (bufDst != null) {
				bufDst.close();
			}
		}

	}

	/**
	 * Handles a received packet: a sync header, a chunk of the sync file,
	 * or a block of remote input frames.
	 */
	final void handlePacket() {
		ByteArrayInputStream bais = new ByteArrayInputStream(recvBuffer);
		DataInputStream dataIn = new DataInputStream(bais);
		try {
			int startFrame = dataIn.readInt();			
			if (startFrame == syncHeader) {
				Logger.debug("EMULATOR", "get NET_SYNC_HEAD1");

				dataIn.close();
				bais.close();
				// From here the reader reads whole dataSize + 12 byte chunks instead of 16-byte
				// input packets.
				syncing = true;
				setEmulatorState();
			} else if (startFrame == fileHeader) {
				int offsetRead = dataIn.readInt();
				int length = dataIn.readInt();
				byte[] buffer = new byte[dataSize];
				dataIn.read(buffer);
				writeSyncData(offsetRead, length, buffer);
				dataIn.close();
				bais.close();
			} else {
				if (remoteFrame != startFrame) {
					Logger.error("needFrame =" + remoteFrame + " startFrame="
							+ startFrame);
				}

				// Frames are numbered consecutively from the packet's start. Start 20 fills slots
				// with frames 20, 21 and 22 and leaves remoteFrame at 23, the next expected start.
				for (int i = 0; i < packetFrames; i++) {
					int ndx = remoteWriteIndex;
					remoteFrames[ndx].frame = startFrame;
					remoteFrames[ndx].input = dataIn.readInt();
					remoteWriteIndex++;
					if (remoteWriteIndex == bufferSize) {
						remoteWriteIndex = 0;
					}
					startFrame++;

					remoteFrame = startFrame;
				}

				// Wakes a getPlayerInput blocked in waitForFrame.
				notifyWaiters();
				bais.close();
				dataIn.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing while a sync transfer is sending. The queue is cleared only after the write
	 * succeeds, so on an IOException the queued inputs stay.
	 */
	final void sendInput() {
		if (sending)
			return;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(bout);
			
			dataOut.writeInt(inputQueue.baseFrame);			
			for (int i = 0; i < packetFrames; i++) {
				dataOut.writeInt(inputQueue.getInputs().get(i));
			}
			
			dataOut.flush();
			outputStream.write(bout.toByteArray(), 0, packetSize);			
			bout.flush();
			// Clearing lets the next addInput set a fresh start frame.
			inputQueue.clear();
			bout.close();
			dataOut.close();
		} catch (IOException e) {
			Logger.error("EMULATOR", "startSendData "+e.getMessage());
			e.printStackTrace();
		}
	}

	private void waitForFrame() {
		synchronized (lock) {
			try {
				// The waiter rechecks the ring after every wake, so an early wake just repeats the
				// scan. The wait is bounded: a packet handled between the scan and this wait has
				// already notified.
				lock.wait(100);
			} catch (InterruptedException e) {
				Logger.error("EMULATOR", e.getMessage());
				e.printStackTrace();
			}
			return;
		}
	}

	private void notifyWaiters() {
		synchronized (lock) {
			lock.notify();
			return;
		}
	}

	private void setEmulatorState() {
		emulator.sendMessageCode(MAME4all.msgStop);
	}
	
	/**
	 * Runs on both sides: the sender reaches it from FileSender and the receiver from
	 * writeSyncData. After a 1 s pause it zeroes both rings and the queue and loads netTempPath.
	 * Player 0 restarts warm-up at 0 and the other player at -1, so the second player's warm-up
	 * lasts one call longer.
	 */
	final void finishSync() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
		} 
		sending = false;
		syncing = false;

		for (int i = 0; i < bufferSize; i++) {
			localFrames[i].input = 0;
			localFrames[i].frame = 0;
			remoteFrames[i].input = 0;
			remoteFrames[i].frame = 0;
		}
		inputQueue.clear();
		Emulator.loadGame(StoragePaths.netTempPath);
		ready = true;
		if (emulator.playerNumber == 0) {
			delayCounter = 0;
		} else {
			delayCounter = -1;
		}
		notifyWaiters();

		Logger.debug("EMULATOR", "finishNetSync");
		emulator.sendMessageCode(MAME4all.msgReset);
	}

	/**
	 * Sent with the normal 16-byte input packet size, so the peer, which is still reading input
	 * packets, sees syncHeader and switches to chunk reads.
	 */
	private void sendSyncHeader() throws IOException {
		Logger.debug("EMULATOR", "sentSyncHead");
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(bout);
		dataOut.writeInt(syncHeader);		
		for (int i = 0; i < packetFrames; i++) {
			dataOut.writeInt(0);		
		}
		outputStream.write(bout.toByteArray(), 0, packetSize);		
		bout.close();
		dataOut.close();
	}

	@Override
	public long getInput(int frame) {
		// send frames that are netDelay
		// behind local input
		long input = 0;
		// The first startThreshold (8) calls return 0. Both this method and getPlayerInput advance
		// delayCounter.
		if (delayCounter++ < startThreshold) {
			// make sure local and remote are synced
			// local input will be netDelay ahead
			// of remote
			input = 0;
		} else {
			// Reads netDelay + 1 slots behind the next write slot. With localWriteIndex 2, 2 - 4 -
			// 1 = -3 wraps to 77.
			int readindex = localWriteIndex - netDelay - 1;

			if (readindex < 0) {
				readindex += bufferSize;
			}
			input = localFrames[readindex].input;
		}
		return input;
	}

	@Override
	public long getPlayerInput(int frame, int playerIndex) {
		long inputData = 0;
		// After warm-up, scans at most one lap of the remote ring from localReadIndex for the slot
		// holding frame - netDelay, leaving localReadIndex on it. If nothing matches, it waits up
		// to 100 ms and scans again. For example, frame 10 needs remote frame 6.
		if (delayCounter++ >= startThreshold) {
			ready = false;
			while (!ready) {

				for (int i = 0; i < bufferSize; i++) {
					int ndx = localReadIndex;
					if (remoteFrames[ndx].frame == frame - netDelay) {
						ready = true;
						break;
					}
					localReadIndex++;
					if (localReadIndex == bufferSize) {
						localReadIndex = 0;
					}
				}

				if (!ready) {
					// A closed link brings no more frames: this one plays without, and the game ends.
					if (readThread != null && !readThread.running) {
						break;
					}
					waitForFrame();
				}
			}

			inputData = remoteFrames[localReadIndex].input;
		}
		return inputData;
	}

	/**
	 * Returns without starting the reader if no Bluetooth socket is open, leaving both streams
	 * null.
	 */
	@Override
	public void startConnections() {
		if (BluetoothLink.socket == null) {
			return;
		}
		try {
			inputStream = BluetoothLink.socket.getInputStream();
			outputStream = BluetoothLink.socket.getOutputStream();
			readThread = new InputReader(this);
			readThread.start();
		} catch (IOException e) {
			Logger.error("EMULATOR", "startKeyDataTransport "+e.getMessage());
		}

	}

	/**
	 * Stores the frame in the local ring and queues it. When the queue reaches packetFrames it is
	 * sent, so frames 7, 8 and 9 leave as one packet starting at 7.
	 */
	@Override
	public void addInput(int frame, long inputData) {		
		localFrames[localWriteIndex].frame = frame;
		localFrames[localWriteIndex].input = inputData;
		localWriteIndex++;
		if (localWriteIndex == bufferSize) {
			localWriteIndex = 0;
		}

		if (inputQueue.size() == 0) {
			inputQueue.setBaseFrame(frame);
		}		
		inputQueue.add((int) inputData);

		if (inputQueue.size() >= packetFrames) {			
			sendInput();
		}
	}

	@Override
	public void onEndFrame() {

	}

	@Override
	public void setEmulator(MAME4all emulator) {
		this.emulator = emulator;

	}

	/**
	 * Copies the chosen save to netTempPath and stops the emulator. It then sends the sync header
	 * between two 500 ms pauses and streams the file on a FileSender thread; a failed copy is only
	 * printed.
	 */
	@Override
	public void loadSaveFile(String filePath) {

		try {
			copyFile(new File(filePath), new File(StoragePaths.netTempPath));
		} catch (IOException e) {
			e.printStackTrace();
		}
		setEmulatorState();
		// Set before the header so addInput stops sending input packets during the transfer.
		sending = true;
		try {
			Thread.sleep(500);
			sendSyncHeader();
			Thread.sleep(500);
		} catch (IOException e) {
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		FileSender sendThread = new FileSender(this);
		sendThread.start();
	}

	@Override
	public void waitForStart() {
		// Skips warm-up so getPlayerInput(0, 0) blocks until the peer's handshake packet for frame
		// -netDelay arrives.
		delayCounter = startThreshold;
		tickThread = new InputTicker(this);
		tickThread.start();
		long input = getPlayerInput(0, 0);			
		// Handshake packets carry all-zero inputs, so a match returns 0. The ticker then stops,
		// warm-up restarts and one more frame -netDelay packet is sent.
		if (input == 0) {			
			delayCounter = 0;
			tickThread.running = false;
			
			inputQueue.setBaseFrame(0 - netDelay);			
			for (int i = 0; i < packetFrames; i++) {
				inputQueue.add(0);
			}
			sendInput();		
			Logger.debug("EMULATOR", "start net play");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Stops both threads' loops and closes the streams and the Bluetooth link. An IOException from
	 * one close skips the closes after it.
	 */
	@Override
	public void shutdown() {
		if (tickThread != null) {
			tickThread.running = false;
		}
		if (readThread != null) {
			readThread.running = false;
		}
		try {
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			BluetoothLink.close();
		} catch (IOException e) {
			Logger.error("EMULATOR", "destroyPool "+e.getMessage());
			e.printStackTrace();
		}
		// a frame waiting for the peer's input wakes and sees the link closed
		notifyWaiters();
	}

	/**
	 * Saves the running game to netTempPath and polls every 100 ms until the emulator sets
	 * saveDone, blocking the caller meanwhile. It then sends the header and file as loadSaveFile
	 * does.
	 */
	@Override
	public void requestSync() {
		setEmulatorState();
		Emulator.saveGame(StoragePaths.netTempPath);
		emulator.saveDone = false;
		while(!emulator.saveDone){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
		sending = true;
		try {
			Thread.sleep(500);
			sendSyncHeader();
			Thread.sleep(500);
		} catch (IOException e) {
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		FileSender sendThread = new FileSender(this);
		sendThread.start();
	}

}
