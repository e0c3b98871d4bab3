package com.renmeno;

import android.graphics.Bitmap;

import com.renmeno.input.FrameInputSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Bridge to the native emulation core. The Java side keeps the state the screen reads (frame
 * bitmap, run flags, render mode) and receives the core's callbacks; the engine calls are native.
 */
public class Emulator {
	/**
	 * 1 while a game runs in the core; save, load, record, replay and cheats need it.
	 */
	public static int ifGameRun = 0;

	private static int videoRenderMode = 0;
	private static MAME4all mm = null;
	private static boolean emulating = false;
	private static Bitmap emuBitmap = null;
	/**
	 * Null until the core calls changeVideo. getScreenBuffer and bitblt need the core to have
	 * called it first.
	 */
	private static ByteBuffer screenBuffer = null;

	public static void setVideoRenderMode(int mode) {
		videoRenderMode = mode;
	}

	public static int getVideoRenderMode() {
		return videoRenderMode;
	}

	public static void setMAME4all(MAME4all m) {
		mm = m;
	}

	public static boolean isEmulating() {
		return emulating;
	}

	public static Bitmap getEmuBitmap() {
		return emuBitmap;
	}

	/**
	 * The frame as the core wrote it (4 bytes a pixel, R G B A), rewound for the next reader.
	 */
	public static Buffer getScreenBuffer() {
		// Rewinding puts the position back at 0, so copyPixelsFromBuffer reads the whole frame
		// from its first byte.
		screenBuffer.rewind();
		return screenBuffer;
	}

	/**
	 * Starts the game on the core's own thread and returns at once. loadType 0 starts normally, 1
	 * from the state at loadFilePath, 2 replays the record at loadFilePath.
	 */
	public static void emulate(String gameDir, String appDir, String loadFilePath,
			String gameFile, int loadType, int gameType, String datRom) {
		// Set before runGame so that isEmulating is true from the start. Only setGameRun(0) clears
		// it.
		emulating = true;
		runGame(gameDir, appDir, loadFilePath, gameFile, loadType, gameType, datRom);
	}

	static native void runGame(String gameDir, String appDir, String loadFilePath,
			String gameFile, int loadType, int gameType, String datRom);

	public static native void pause();

	public static native void resume();

	public static native void saveGame(String path);

	public static native void loadGame(String path);

	public static native void recordGame(String path, int flags);

	public static native void replayGame(String path, int flags);

	public static native void stopRecord();

	public static native void stopreplay();

	public static native void exitCurGame();

	/**
	 * Key 22: 1 when the game wants a portrait screen. Key 24: the number of cheats the game has.
	 */
	public static native int getValue(int key);

	public static native boolean isInMAME();

	public static native void setKeyData(int player, int keys);

	public static native void setCheat(int index, int option);

	// Called by the core.

	/**
	 * The game's screen size is known: the frame bitmap and buffer are made to match.
	 */
	static void changeVideo(int width, int height) {
		// The bitmap and buffer are replaced together, so their sizes always match the latest
		// screen size.
		emuBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Uses 4 bytes a pixel to match ARGB_8888: a 320x240 screen takes 320*240*4 = 307200
		// bytes. The buffer is direct, so native code can write it in place.
		screenBuffer = ByteBuffer.allocateDirect(width * height * 4);
	}

	static ByteBuffer getFrameBuffer() {
		return screenBuffer;
	}

	/**
	 * A frame is in the buffer. Render mode 3 draws from the buffer; the others from the bitmap.
	 */
	static void bitblt() {
		if (videoRenderMode != 3) {
			emuBitmap.copyPixelsFromBuffer(getScreenBuffer());
		}
		// Read once into a local so that a concurrent setMAME4all cannot change it between the
		// check and the call.
		MAME4all m = mm;
		if (m != null && m.getScreenView() != null) {
			// postInvalidate, because this runs on the core's thread and not on the UI thread.
			m.getScreenView().postInvalidate();
		}
	}

	/**
	 * The core started (1) or ended (0) a game. Input is bound once the game runs; when it ends,
	 * the screen closes.
	 */
	static void setGameRun(final int run) {
		// Set at once on the core's thread, so save, load and the other calls see the new state
		// before the UI work runs.
		ifGameRun = run;
		if (run == 0) {
			emulating = false;
		}
		final MAME4all m = mm;
		if (m != null) {
			// Activity calls must run on the UI thread. run is final so that the Runnable can read
			// it.
			m.runOnUiThread(new Runnable() {
				public void run() {
					if (run == 1) {
						m.attachInputListeners();
						m.updateOrientation();
					} else {
						m.finish();
					}
				}
			});
		}
	}

	static void notifyResult(String result, int type) {
		if (mm != null) {
			mm.notifyResult(result, type);
		}
	}

	/**
	 * Before the first net-play frame: blocks until the other players are ready.
	 */
	static void waitForPlayers() throws InterruptedException {
		if (mm != null) {
			mm.waitForOtherPlayer();
		}
	}

	/**
	 * Each net-play frame: hands the local input to the input source and returns the inputs of
	 * the players in MAME4all.playerMask, the local one delayed like the others.
	 */
	static long[] netFrame(int frame, long localInput) {
		// Four player slots. A slot whose bit is clear in playerMask stays 0; for example, mask
		// 0b0101 fills slots 0 and 2.
		long[] inputs = new long[4];
		FrameInputSource source = mm.getInputController();
		// Added before the reads, so the source already holds this frame's local input when
		// getInput asks for it.
		source.addInput(frame, localInput);
		for (int i = 0; i < 4; i++) {
			if ((MAME4all.playerMask & (1 << i)) != 0) {
				inputs[i] = (i == mm.playerNumber) ? source.getInput(frame)
						: source.getPlayerInput(frame, i);
			}
		}
		// Called once per frame, after every slot has been read.
		source.onEndFrame();
		return inputs;
	}
}
