package com.renmeno.input;

import com.renmeno.MAME4all;

/**
 * Supplies each frame's inputs in net play. The emulation thread calls, per frame, addInput,
 * getInput, getPlayerInput for each remote player in MAME4all.playerMask, then onEndFrame.
 */
public interface FrameInputSource {
	void setEmulator(MAME4all emulator);

	long getInput(int frame);

	long getPlayerInput(int frame, int playerIndex);

	/**
	 * Given the local input for a frame before getInput reads that frame.
	 */
	void addInput(int frame, long input);

	void startConnections();

	void waitForStart();

	void loadSaveFile(String path);

	void requestSync();

	void onEndFrame();

	void shutdown();
}
