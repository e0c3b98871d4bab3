/*
 * Supplies per-frame inputs for peer-to-peer net play with up to four player slots. addInput
 * writes local inputs into the local row of frameBuffer and broadcasts them in sliding windows of
 * inputWindow frames. startConnections registers a NetPlayPeerListener for each remote slot.
 * getPlayerInput blocks until a player's row holds the frame latency frames back, waking on
 * syncLock or re-asking that peer after each timeout. A save-state resync moves through syncState:
 * requestSync or loadSaveFile raise it, onEndFrame has player 0 save or send the state and stops
 * the core, and finishSync loads the state and returns to 0.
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

public class NetPlayPeerInput implements FrameInputSource
{
	/**
	 * Milliseconds; used both as the syncLock wait and as the interval between re-requests in
	 * getPlayerInput.
	 */
	private static final int waitTimeout = 3000;
	private int playerCount = 2;
	NetworkManager netManager = NetworkManager.getInstance();
	MAME4all emulator = null;
	int playerIndex = 0;
	/**
	 * Both locks are static, so every instance shares them.
	 */
	private static Object syncLock = new Object();
	private static Object waitLock = new Object();
	// 3: slot loaded, 2: sync requested, 1: save state being shared, 0: in sync
	int syncState = 0;
	/**
	 * Indexed [player slot 0..3][ring position]; rows of inactive slots are null.
	 */
	FrameSlot[][] frameBuffer = null;
	/**
	 * Number of entries dropped from the queue after each send.
	 */
	int removeCount = 1;
	
	PendingInputs inputQueue = null;
	private int frameGroup = 3;
	private int latency = 2;
	/**
	 * With frameGroup 3 and latency 2, inputWindow is 6 and bufferSize is 24.
	 */
	int inputWindow = frameGroup * latency;
	int bufferSize = 4 * inputWindow;
	private int threshold = playerCount * inputWindow;
	/**
	 * Shared by getInput and getPlayerInput. requestSync, finishSync, player 0's loadSaveFile and
	 * a successful waitForStart reset it to 0.
	 */
	int frameCount = 0;
	int writeIndex = 0;
	/**
	 * The search in getPlayerInput resumes from this slot.
	 */
	int readIndex = 0;
	
	/**
	 * When set, this ends the wait loop in getPlayerInput.
	 */
	boolean syncDone = false;
	int syncFrame = 0;
	
	public NetPlayPeerInput()
	{
		playerIndex = netManager.getLocalPlayerId();
		playerCount = netManager.countActive();
		// Field initialisers ran with the default playerCount of 2, so threshold is recomputed
		// here. For example, 3 players give 3 * 6 = 18 calls of zero input.
		threshold = playerCount * inputWindow;		
		
		// Four rows, one per possible slot; only active slots get FrameSlot objects.
		frameBuffer = new FrameSlot[4][bufferSize];
		for (int i = 0; i < 4 ; i++)
		{
			if (netManager.isActive(i))
			{
				for (int j = 0; j < bufferSize; j++)
				{
					frameBuffer[i][j] = new FrameSlot();
				}
			}
			else
			{
				frameBuffer[i] = null;
			}
		}
		inputQueue = new PendingInputs();
		inputQueue.clear();
	}
	
	/**
	 * Copies in 5 KB chunks. Both streams are closed in finally, and an IOException reaches the
	 * caller.
	 */
	private void copyFile(File source , File target) throws IOException
	{
		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		try
		{				
			inputStream = new BufferedInputStream(new FileInputStream(source));
			outputStream = new BufferedOutputStream(new FileOutputStream(target));
	
			byte[] buffer = new byte[5*1024];
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1)
			{
				outputStream.write(buffer, 0, len);
			}
			outputStream.flush();
		}
		finally
		{
			if (inputStream != null)
				inputStream.close();
			if (outputStream != null)
				outputStream.close();
		}
	}
	
	/**
	 * Zeroes every slot in active rows, drops rows of slots that are no longer active, clears the
	 * queue and loads the shared state from netTempPath. It sets state 0 before waking a thread
	 * held in waitForEndFrame and one held in getPlayerInput, then asks the emulator to reset.
	 */
	final void finishSync()
	{
		Logger.debug("finishNetSync 1");
		for (int i = 0; i < 4 ; i++)
		{
			if (netManager.isActive(i))
			{
				for (int j = 0; j < bufferSize ; j++)
				{
					frameBuffer[i][j].frame = 0;
					frameBuffer[i][j].input = 0;
				}
			}
			else
			{
				frameBuffer[i] = null;
			}
		}
		inputQueue.clear();
		Emulator.loadGame(StoragePaths.netTempPath);
		syncDone = true;
		frameCount = 0;
		syncState = 0;
		
		notifyEndFrame();
		notifySignal();
		Logger.debug("EMULATOR", "finishNetSync");
		emulator.sendMessageCode(MAME4all.msgReset);
	}
	
	
	final synchronized void sendInputs()
	{
		// baseFrame is the frame of the oldest queued input (see addInput).
		int frame = inputQueue.baseFrame;
		// addInput sends and then drops one entry once the queue reaches inputWindow, so it
		// never exceeds this array. A shorter queue leaves trailing zeros.
		int[] list = new int[inputWindow];
		int index;
		for (index = 0; index < inputQueue.size(); index++)
		{
			list[index] = inputQueue.getInputs().get(index);
		}
		FrameDataMessage message = new FrameDataMessage(playerIndex, this.inputWindow, frame, list);
		netManager.broadcastInfo(message);
	}

	/**
	 * Returns on a notify, after waitTimeout ms, or on interrupt; callers recheck their own
	 * condition.
	 */
	private void waitForSignal()
	{
		synchronized (syncLock) {
			try {
				syncLock.wait(waitTimeout);
			} catch (InterruptedException e) {
				Logger.warn("EMULATOR", e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * notify wakes one waiter. A notify with nobody waiting is lost, and the timeout in
	 * waitForSignal bounds the cost of that.
	 */
	final void notifySignal()
	{
		synchronized (syncLock) {
			syncLock.notify();
		}
	}

	private void waitForEndFrame()
	{
		synchronized (waitLock) {
			try {
				// A timeout of 0 waits until notifyEndFrame, which finishSync calls after setting
				// syncState to 0; a notify sent before this wait finds the state already changed.
				while (syncState == 1)
					waitLock.wait(0);
			} catch (InterruptedException e) {
				Logger.warn("EMULATOR", e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	private void notifyEndFrame()
	{
		synchronized (waitLock) {
			waitLock.notify();
		}
	}
	
	/**
	 * Returns the local input latency frames before the newest one added. For example, with
	 * writeIndex 1 and latency 2, 1 - 2 - 1 = -2 wraps to slot 22 when bufferSize is 24.
	 */
	@Override
	public long getInput(int index){
		long result = 0L;
		int delayFrame = 0;
		// The first threshold calls return 0 without reading the buffers. This method and
		// getPlayerInput advance the same counter.
		if (frameCount++ < threshold)
		{
			result = 0;
		}
		else
		{
			// frameBuffer rows are ring buffers of bufferSize slots
			delayFrame = writeIndex - latency - 1;
			if (delayFrame < 0)
				delayFrame = delayFrame + bufferSize;
			result = frameBuffer[playerIndex][delayFrame].input;
		}
		return result;
	}
	
	/**
	 * Waits until the given player's row holds frame index - latency and returns that slot's
	 * input. For example, index 40 with latency 2 looks for frame 38.
	 */
	@Override
	public long getPlayerInput(int index,int player){
		long result = 0L;
		if (frameCount++ < threshold)
		{
			result = 0;
		}
		else
		{
			this.syncDone = false;
			long t0 = System.currentTimeMillis();
			this.syncFrame = index - this.latency;
			long t1=0;
			while(!this.syncDone)
			{
				// One pass checks all bufferSize slots starting at readIndex. Without a match,
				// readIndex wraps back to where it started.
				for (int i = 0; i < bufferSize; i++)
				{
					if (frameBuffer[player][readIndex].frame == syncFrame){
						this.syncDone = true;
						break;
					}
					else
					{
						readIndex++;
						if (readIndex == bufferSize){
							readIndex = 0;
						}
					}
				}
				// t1 accumulates time spent waiting. Each time it passes waitTimeout, the peer is
				// sent command 107 with the awaited frame and the count restarts.
				t1 = t1 + System.currentTimeMillis() - t0;	
				t0 = System.currentTimeMillis();
				if (t1 > waitTimeout)
				{
					Logger.warn("waiting for player" + player + " frame " + syncFrame);
					t1 = 0;
					netManager.sendInfoToPlayer(player, new CommandMessage(107, "" + this.syncFrame));
				}
				// requestSync, loadSaveFile and finishSync set syncDone and notify, which ends this
				// loop even without a match.
				if (!this.syncDone)
				{
					waitForSignal();
				}
			}
			result = frameBuffer[player][readIndex].input;
		}
		return result;
	}
	
	/**
	 * Every active slot other than the local one gets its own listener sharing this object;
	 * checkAll is called afterwards.
	 */
	@Override
	public void startConnections()
	{
		for (int i = 0; i < 4; i++)
		{
			if(i == playerIndex)
				continue;	
			if (netManager.isActive(i))
			{
				NetPlayPeerListener peerListener = new NetPlayPeerListener(this);
				netManager.setHandler(i, peerListener);
			}
		}
		netManager.checkAll();
	}
	
	/**
	 * Synchronized like sendInputs. Writes the frame into the local ring, queues the input, and
	 * once the queue is full sends it and drops removeCount entries from index 0. With removeCount
	 * 1, each later call sends a window that has moved on by one frame.
	 */
	@Override
	public synchronized void addInput(int index, long input){
		frameBuffer[playerIndex][writeIndex].frame = index;
		frameBuffer[playerIndex][writeIndex].input = input;
		writeIndex = writeIndex + 1;
		if (writeIndex == bufferSize)
		{
			writeIndex = 0;
		}
		// Queued as int, so only the low 32 bits of the input are broadcast.
		inputQueue.add((int) input);
		// For example, index 20 with inputWindow 6 gives 15, the frame of the oldest of six queued
		// inputs once the queue is full.
		inputQueue.setBaseFrame(index - this.inputWindow + 1);
		if (inputQueue.size() >= inputWindow)
		{
			sendInputs();
			for(int i = 0;i < removeCount;i++)
			{
				inputQueue.getInputs().remove(i);
			}
		}

	}
	
	@Override
	public void setEmulator(MAME4all emulator){
		this.emulator = emulator;
	}
	
	/**
	 * Only player 0 acts here. It copies the given save to netTempPath and enters state 3, so
	 * onEndFrame sends that file instead of saving a new one. Setting syncDone and notifying
	 * releases a thread waiting in getPlayerInput.
	 */
	@Override
	public void loadSaveFile(String path)
	{
		
		if (playerIndex == 0)
		{
			try {
				copyFile(new File(path), new File(StoragePaths.netTempPath));
			} catch (IOException e) {
				e.printStackTrace();
			}
			frameCount = 0;
			syncDone = true;
			syncState = 3;
			notifySignal();
		}
	}
	
	/**
	 * Broadcasts command 106 "start" about once a second, up to 45 times, until every other
	 * occupied slot reports status 2 or higher. It then sends one more start and resets
	 * frameCount; otherwise it exits the game.
	 */
	@Override
	public void waitForStart()
	{
		boolean loop = true;
		int times = 0;
		while(loop)
		{
			// If no other slot is occupied, loop stays true, so the wait ends in the timeout
			// branch.
			if (times++ < 45)
			{
				netManager.broadcastInfo(new CommandMessage(106, "start"));
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < 4; i++)
				{
					if (i != playerIndex && netManager.getSlot(i) != null)
					{
						if (netManager.getSlot(i).getStatus() >= 2)
						{
							loop = false;
						}
						else
						{
							loop = true;
							break;
						}
					}
				}
			}
			else
			{
				break;
			}
		}

		if (!loop)
		{
			Logger.warn("start NetPlay ");
			netManager.broadcastInfo(new CommandMessage(106, "start"));
			frameCount = 0;
		}
		else
		{
			Logger.warn("waiting start timeout!!!");
			emulator.exitGame();
		}
	}
	
	@Override
	public void shutdown()
	{
		netManager.startAll();
		netManager.releaseAll();
	}
	
	/**
	 * Enters state 2 and releases a thread waiting in getPlayerInput; the save itself happens at
	 * the next onEndFrame.
	 */
	@Override
	public void requestSync()
	{
		Logger.info("netSync");
		frameCount = 0;
		syncDone = true;
		syncState = 2;
		notifySignal();
	}
	
	/**
	 * In state 2 or 3, player 0 broadcasts command 109, saves only in state 2 and moves to state
	 * 1, while other players send command 108 to player 0 and keep their state. In state 1, the
	 * core is stopped, player 0 starts a NetPlayPeerSaveSender for the file, and the thread blocks
	 * in waitForEndFrame until syncState leaves 1.
	 */
	@Override
	public void onEndFrame()
	{
		if (syncState >= 2)
		{
			Logger.info("dealEndFrame syncState==2");
			if (playerIndex == 0)
			{
				netManager.broadcast(new CommandMessage(109,""));
				// in state 3 the file already holds the slot loadSaveFile copied
				if (syncState == 2)
					Emulator.saveGame(StoragePaths.netTempPath);
				emulator.saveDone=false;

				syncState = 1;
			}
			else 
			{
				Logger.info("request server sync");
				// Repeated on every call while this player's syncState stays at 2 or above.
				netManager.sendToPlayer(0, new CommandMessage(108,""));
			}
		}
		else if (syncState == 1)
		{
			Logger.info("dealEndFrame syncState==1");
			// Both sides stop only here: a core paused before this frame would never reach it.
			emulator.sendMessageCode(MAME4all.msgStop);
			if (playerIndex == 0)
			{
				NetPlayPeerSaveSender sender = new NetPlayPeerSaveSender(this, StoragePaths.netTempPath);
				sender.start();
			}
			waitForEndFrame();
		}
	}
}
