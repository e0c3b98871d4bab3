/*
 * Supplies per-frame inputs for lockstep net play across up to four player slots, and runs the
 * save-state sync between them. The emulator thread calls addInput with each local input. That
 * fills the local ring and broadcasts overlapping packets, while NetPlayListener callbacks fill
 * the remote rings and call signalFrame. getPlayerInput blocks on frameLock until the frame it
 * wants is present. Sync runs through syncState: 2 or 3 requests it, onEndFrame moves it to 1 and
 * parks the emulator thread in awaitResume, and finishSync returns it to 0 once the save file is
 * loaded.
 */
package com.renmeno.input;

import com.renmeno.Emulator;
import com.renmeno.Logger;
import com.renmeno.MAME4all;
import com.renmeno.gui.StoragePaths;
import com.renmeno.hotspot.CommandMessage;
import com.renmeno.hotspot.FrameDataMessage;
import com.renmeno.hotspot.NetworkManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class NetPlayInput implements FrameInputSource {
	private static Object frameLock = new Object();
	private static Object resumeLock = new Object();
	private int waitTimeout = 3 * 1000;
	private int inputDelay = 2;
	/**
	 * Entries removed from the front of inputQueue after each send. A new packet therefore goes
	 * out every dropCount frames and overlaps the previous one by packetSize - dropCount entries,
	 * which NetPlayListener checks for.
	 */
	int dropCount = 2;
	private int groupSize = 3;
	private int frameLag = 4;
	/**
	 * With frameLag 4 and groupSize 3, a packet carries 12 frames, and bufferSize gives each ring
	 * 48 slots.
	 */
	int packetSize = frameLag * groupSize;
	int bufferSize = packetSize * 4;
	/**
	 * Number of leading input calls that return 0 after frameCount is reset; the constructor
	 * recomputes it from the network's delay setting.
	 */
	private int delayFrames = inputDelay * packetSize;
	NetworkManager network = NetworkManager.getInstance();
	MAME4all emulator = null;
	int playerIndex = 0;
	/**
	 * 0 means running, 2 or 3 means a sync is requested (3 when loadSaveFile has already placed
	 * the file), and 1 means stopped until finishSync.
	 */
	int syncState = 0;
	FrameSlot[][] frameBuffers = null;
	PendingInputs inputQueue = null;
	int frameCount = 0;
	int writePos = 0;
	int readPos = 0;
	/**
	 * getPlayerInput clears this before it waits, and setting it from another thread ends that
	 * wait even when no matching frame exists.
	 */
	boolean synced = false;
	int requestFrame = 0;

	public NetPlayInput() {
		playerIndex = network.getLocalPlayerId();
		inputDelay = network.getInputDelay();
		delayFrames = inputDelay * packetSize;
		// Rows of inactive players stay null, so any access needs an isActive or null check.
		frameBuffers = new FrameSlot[4][bufferSize];
		for (int i = 0; i < 4; i++) {
			if (network.isActive(i)) {

				for (int j = 0; j < bufferSize; j++) {
					frameBuffers[i][j] = new FrameSlot();
				}
			} else {
				frameBuffers[i] = null;
			}

		}
		inputQueue = new PendingInputs();
		inputQueue.clear();
	}

	/**
	 * Copies in 5 KB blocks until read returns -1; both streams are closed even if a read or write
	 * throws.
	 */
	private void copyFile(File source, File dest) throws IOException {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(source));
			bos = new BufferedOutputStream(new FileOutputStream(dest));
			byte[] buf = new byte[5 * 1024];
			for (;;) {
				int len = bis.read(buf);
				if (len == -1) {
					break;
				}
				bos.write(buf, 0, len);
			}

			bos.flush();
		} finally {
			if (bis != null) {
				bis.close();
			}
			if (bos != null) {
				bos.close();
			}
		}

	}

	/**
	 * Runs on the host from NetPlaySaveSender after the end marker is sent, and on peers when the
	 * end chunk arrives. It zeroes the active rings so no stale frame number matches, and loads
	 * the received save. Only then does it set syncState to 0 and wake the emulator thread parked
	 * in awaitResume.
	 */
	final void finishSync() {
		Logger.info("finishNetSync 1");
		for (int i = 0; i < 4; i++) {
			if (network.isActive(i)) {

				for (int j = 0; j < bufferSize; j++) {
					frameBuffers[i][j].frame = 0;
					frameBuffers[i][j].input = 0L;
				}
			} else {
				frameBuffers[i] = null;
			}

		}

		inputQueue.clear();
		Emulator.loadGame(StoragePaths.netTempPath);
		synced = true;
		frameCount = 0;
		syncState = 0;
		signalResume();
		signalFrame();
		Logger.info("EMULATOR", "finishNetSync");
		emulator.sendMessageCode(MAME4all.msgReset);
	}

	final synchronized void sendPacket() {

		int baseFrame = inputQueue.baseFrame;
		int inputCount = packetSize;
		// Sized to packetSize, so any slot past the queue's current length is sent as 0.
		int[] inputs = new int[inputCount];
		for (int i = 0; i < inputQueue.size(); i++) {
			inputs[i] = inputQueue.getInputs().get(i);
		}
		FrameDataMessage input = new FrameDataMessage(playerIndex, inputCount, baseFrame,
				inputs);

		network.broadcastInfo(input);
	}

	private void awaitFrame() {
		synchronized (frameLock) {
			try {
				// Returns on signalFrame or after waitTimeout, so getPlayerInput rechecks at least
				// every 3 seconds.
				frameLock.wait(waitTimeout);
			} catch (InterruptedException e) {
				Logger.error("EMULATOR", e.getMessage());
				e.printStackTrace();
			}
		}
	}

	final void signalFrame() {
		synchronized (frameLock) {
			// notify wakes a single waiter; awaitFrame, called only from getPlayerInput, is the
			// one waiter on this lock.
			frameLock.notify();
		}
	}

	private void awaitResume() {
		synchronized (resumeLock) {
			try {
				// finishSync sets syncState to 0 before signalResume, so a signal sent before this
				// wait finds the state already changed.
				while (syncState == 1)
					resumeLock.wait(0L);
			} catch (InterruptedException e) {
				Logger.error("EMULATOR", e.getMessage());
				e.printStackTrace();
			}
		}
	}

	private void signalResume() {
		synchronized (resumeLock) {
			resumeLock.notify();
		}
	}

	@Override
	public long getInput(int frame) {
		long input = 0;
		// frameCount is shared with getPlayerInput, so calls to either method count toward the
		// delay.
		if (frameCount++ < delayFrames) {
			return input;
		}
		// Reads the local slot frameLag entries behind the newest write. With writePos 2 the index
		// is 2 - 4 - 1 = -3, which wraps to 45 in a 48-slot ring.
		int i = writePos - frameLag - 1;
		if (i < 0)
			i = i + bufferSize;
		input = frameBuffers[playerIndex][i].input;
		return input;
	}

	@Override
	public long getPlayerInput(int frame, int playerIndex) {
		long input = 0;
		if (frameCount++ < delayFrames) {
			return input;
		}
		long startwait = 0;
		synced = false;
		startwait = System.currentTimeMillis();
		// Remote input is looked up frameLag frames back, the same lag getInput applies to local
		// input.
		requestFrame = frame - frameLag;
		long waittime = 0;
		while (!synced) {

			// Scans at most one full lap from readPos. On a miss, readPos ends where it began; on
			// a hit it stays on the match, so the next search starts there.
			for (int i = 0; i < bufferSize; i++) {
				if (frameBuffers[playerIndex][readPos].frame == requestFrame) {
					synced = true;
					break;
				}
				readPos = readPos + 1;
				if (readPos == bufferSize) {
					readPos = 0;
				}
			}
			waittime += (System.currentTimeMillis() - startwait);
			startwait = System.currentTimeMillis();
			if (waittime > waitTimeout) {
				Logger.error("waiting for player" + playerIndex + " frame "
						+ requestFrame);
				// ask the player to resend the missing frame
				CommandMessage cmdMsg = new CommandMessage(107,
						requestFrame + "");

				network.sendInfoToPlayer(playerIndex, cmdMsg);

				waittime = 0;
			}

			if (!synced)
				awaitFrame();
		}
		// If a sync start set synced instead of a match, this returns whatever slot readPos points
		// at.
		input = frameBuffers[playerIndex][readPos].input;
		return input;
	}

	@Override
	public void startConnections() {

		// One listener per active remote player; the local row is filled by addInput instead.
		for (int i = 0; i < 4; i++) {
			if (i == playerIndex || !network.isActive(i))
				continue;
			NetPlayListener listener = new NetPlayListener(this);
			network.setHandler(i, listener);
		}

		network.checkAll();
	}

	@Override
	public synchronized void addInput(int frame, long input) {
		// Synchronized like sendPacket, which a listener can also call for a resend, so the queue
		// is not changed while a packet is built.
		frameBuffers[playerIndex][writePos].frame = frame;
		frameBuffers[playerIndex][writePos].input = input;

		writePos++;
		if (writePos == bufferSize) {
			writePos = 0;
		}
		// The cast keeps only the low 32 bits of the input.
		inputQueue.add((int) input);
		// The frame of the oldest entry once the queue holds packetSize items. Adding frame 100
		// gives 100 - 12 + 1 = 89, so the packet spans frames 89 to 100.
		inputQueue.setBaseFrame(frame - packetSize + 1);
		// After a send, the queue drops to 10 entries, so the next send comes two frames later
		// with base 91.
		if (inputQueue.size() >= packetSize) {
			sendPacket();
			// drop the oldest inputs from the front of the queue
			for (int i = 0; i < dropCount; i++) {
				inputQueue.getInputs().remove(0);
			}
		}
	}

	@Override
	public void setEmulator(MAME4all em) {
		emulator = em;
	}

	@Override
	public void loadSaveFile(String path) {
		// Only player 0 prepares the file; on other players this call does nothing.
		if (playerIndex == 0) {
			try {
				copyFile(new File(path), new File(StoragePaths.netTempPath));
			} catch (IOException e) {
				// A failed copy is only printed, and the sync still starts with whatever file is
				// at the temp path.
				e.printStackTrace();
			}

			frameCount = 0;
			synced = true;
			// State 3 makes onEndFrame skip the save, because the copied file is already in place.
			syncState = 3;
			signalFrame();
		}

	}

	@Override
	public void waitForStart() {
		int maxAttempts = 45;
		int attempts = 0;
		boolean shouldWait = true;

		while (shouldWait && attempts++ < maxAttempts) {
			// announce that this player is ready to start
			CommandMessage cmdMsg = new CommandMessage(
					106, "start");
			network.broadcastInfo(cmdMsg);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			shouldWait = true;
			// shouldWait ends false only when at least one other slot exists and every present
			// slot reports status 2 or more, which the listener sets on a 106 start message.
			for (int i = 0; i < 4; i++) {
				if (i == playerIndex)
					continue;
				if (network.getSlot(i) == null)
					continue;
				if (network.getSlot(i).getStatus() < 2) {
					shouldWait = true;
					break;
				}
				shouldWait = false;
			}
		}
		// Only running out of attempts with a player not yet ready counts as a timeout.
		if (shouldWait) {
			Logger.error("waiting start timeout!!!");
			emulator.exitGame();
		} else {

			Logger.error("start NetPlay ");
			CommandMessage cmdMsg = new CommandMessage(
					106, "start");

			// A final start lets players who are still looping see this one as ready.
			network.broadcastInfo(cmdMsg);
			frameCount = 0;
		}

	}

	@Override
	public void shutdown() {
		network.startAll();
		network.releaseAll();
	}

	@Override
	public void requestSync() {
		Logger.debug("netSync");

		// Resetting synced releases a blocked getPlayerInput, and resetting frameCount restarts
		// the delay window after the sync.
		frameCount = 0;
		synced = true;
		syncState = 2;
		signalFrame();
	}

	@Override
	public void onEndFrame() {
		if (syncState >= 2) {
			Logger.debug("dealEndFrame syncState==2");
			if (playerIndex == 0) {

				// tell the other players that a sync starts
				CommandMessage cmdMsg = new CommandMessage(109, "");
				network.broadcast(cmdMsg);
				// The save is written before state 1, so the sender thread started next frame
				// reads a complete file. In state 3 the file already holds the slot loadSaveFile
				// copied.
				if (syncState == 2)
					Emulator.saveGame(StoragePaths.netTempPath);
				emulator.saveDone = false;
				syncState = 1;
			} else {
				// Peers keep state 2 and send 108 to player 0 every frame until a 109 sets state
				// 1.
				Logger.debug("request server sync");
				CommandMessage cmdMsg = new CommandMessage(108, "");
				network.sendToPlayer(0, cmdMsg);
			}

		} else if (syncState == 1) {
			Logger.debug("dealEndFrame syncState==1");
			// Both sides stop only here: a core paused before this frame would never reach it.
			emulator.sendMessageCode(MAME4all.msgStop);
			if (playerIndex == 0) {
				NetPlaySaveSender ldSender = new NetPlaySaveSender(
						this, StoragePaths.netTempPath);
				ldSender.start();
			}
			// The emulator thread stays here until finishSync sets syncState to 0.
			awaitResume();

		}
	}
}
