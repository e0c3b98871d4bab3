package com.renmeno;

import com.renmeno.input.InputHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stands in for the native emulation core behind com.renmeno.Emulator (a Robolectric shadow of its
 * native methods). It does not emulate a machine: its "game" is two squares that the players'
 * input bits move, drawn each frame with the input bits as a row of cells and the active cheats
 * as marks. It runs frames on its own thread, writes and reads state and record files, and
 * reports through the bridge's callbacks as a core would: requests made from any thread are done
 * between frames (also while paused), and their status strings follow.
 */
@DoNotInstrument
@Implements(Emulator.class)
public class ShadowEmulator {
	static final int WIDTH = 320, HEIGHT = 224;
	static Core core = null;

	@Implementation
	protected static void runGame(String gameDir, String appDir, String loadFilePath, String gameFile,
			int loadType, int gameType, String datRom) {
		core = new Core(appDir, loadFilePath, gameFile, loadType);
		core.start();
	}

	/** The running core, for tests to read its state. */
	public static Core core() {
		return core;
	}

	@Implementation
	protected static void pause() {
		if (core != null) core.paused = true;
	}

	@Implementation
	protected static void resume() {
		if (core != null) core.paused = false;
	}

	@Implementation
	protected static void saveGame(final String path) {
		if (core != null) core.requests.add(() -> core.save(path));
	}

	@Implementation
	protected static void loadGame(final String path) {
		if (core != null) core.requests.add(() -> core.load(path));
	}

	@Implementation
	protected static void recordGame(final String path, int flags) {
		if (core != null) core.requests.add(() -> core.startRecord(path));
	}

	@Implementation
	protected static void replayGame(final String path, int flags) {
		if (core != null) core.requests.add(() -> core.startReplay(path));
	}

	@Implementation
	protected static void stopRecord() {
		if (core != null) core.requests.add(() -> core.endRecord("recordok"));
	}

	@Implementation
	protected static void stopreplay() {
		if (core != null) core.requests.add(() -> core.endReplay("replayok"));
	}

	@Implementation
	protected static void exitCurGame() {
		if (core != null) core.running = false;
	}

	@Implementation
	protected static int getValue(int key) {
		Core c = core;
		if (c == null || !c.loaded) return 0;
		if (key == 22) return HEIGHT > WIDTH ? 1 : 0;
		if (key == 24) return c.cheats.length;
		return 0;
	}

	@Implementation
	protected static boolean isInMAME() {
		Core c = core;
		return c != null && c.loaded && c.running;
	}

	@Implementation
	protected static void setKeyData(int player, int keys) {
		if (core != null) core.keys[player & 1] = keys;
	}

	@Implementation
	protected static void setCheat(int index, int option) {
		Core c = core;
		if (c != null && index >= 0 && index < c.cheats.length) c.cheats[index] = option;
	}

	/** Stops the core and clears the bridge's state, as when the process ends. */
	public static void reset() {
		Core c = core;
		core = null;
		if (c != null) {
			c.running = false;
			c.interrupt();
			try {
				c.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		ReflectionHelpers.setStaticField(Emulator.class, "ifGameRun", 0);
		ReflectionHelpers.setStaticField(Emulator.class, "emulating", false);
		ReflectionHelpers.setStaticField(Emulator.class, "mm", null);
	}

	@DoNotInstrument
	public static class Core extends Thread {
		final String appDir, loadFilePath, gameFile, game;
		final ConcurrentLinkedQueue<Runnable> requests = new ConcurrentLinkedQueue<Runnable>();
		public volatile boolean running = true, paused = false, loaded = false;
		public final int[] keys = new int[2];
		/** State: frame count, the two squares' places, the chosen cheat options. */
		public int frame = 0;
		public final int[] x = { 80, 240 }, y = { 112, 112 };
		public int[] cheats = new int[0];
		public int lastInput = 0;
		DataOutputStream record = null;
		DataInputStream replay = null;

		Core(String appDir, String loadFilePath, String gameFile, int loadType) {
			super("stand-in core");
			this.appDir = appDir;
			this.loadFilePath = loadFilePath;
			this.gameFile = gameFile;
			String name = new File(gameFile).getName();
			game = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
			if (loadType == 1 && loadFilePath != null) requests.add(() -> load(loadFilePath));
			if (loadType == 2 && loadFilePath != null) requests.add(() -> startReplay(loadFilePath));
		}

		@Override
		public void run() {
			if (!new File(gameFile).isFile()) {
				Emulator.notifyResult("filelack", 1);
				Emulator.setGameRun(0);
				return;
			}
			cheats = new int[countCheats()];
			Emulator.changeVideo(WIDTH, HEIGHT);
			loaded = true;
			Emulator.setGameRun(1);
			try {
				if (MAME4all.netplayMode != 0) Emulator.waitForPlayers();
				while (running) {
					Runnable r;
					while ((r = requests.poll()) != null) r.run();
					if (paused) {
						Thread.sleep(10);
						continue;
					}
					step();
					Thread.sleep(16);
				}
			} catch (InterruptedException e) {
				// the game ends
			}
			endRecord(null);
			endReplay(null);
			loaded = false;
			Emulator.setGameRun(0);
		}

		int countCheats() {
			int n = 0;
			File f = new File(appDir + "cheats" + File.separator + game + ".ini");
			try (BufferedReader in = new BufferedReader(new FileReader(f))) {
				String line;
				while ((line = in.readLine()) != null) if (line.trim().startsWith("cheat ")) n++;
			} catch (IOException e) {
				// no cheats for this game
			}
			return n;
		}

		void step() {
			int[] in = { keys[0], keys[1] };
			if (replay != null) {
				try {
					in[0] = replay.readInt();
					in[1] = replay.readInt();
				} catch (IOException e) {
					endReplay(e instanceof EOFException ? "replayok" : "replayfileerror");
				}
			} else if (MAME4all.netplayMode != 0) {
				long[] net = Emulator.netFrame(frame, keys[0] | keys[1]);
				in[0] = (int) net[0];
				in[1] = (int) (net[1] | net[2] | net[3]);
			}
			if (record != null) {
				try {
					record.writeInt(in[0]);
					record.writeInt(in[1]);
				} catch (IOException e) {
					endRecord("recorderror");
				}
			}
			for (int p = 0; p < 2; p++) {
				x[p] = Math.max(0, Math.min(WIDTH - 12, x[p] + ((in[p] & InputHandler.RIGHT) != 0 ? 2 : 0) - ((in[p] & InputHandler.LEFT) != 0 ? 2 : 0)));
				y[p] = Math.max(0, Math.min(HEIGHT - 24, y[p] + ((in[p] & InputHandler.DOWN) != 0 ? 2 : 0) - ((in[p] & InputHandler.UP) != 0 ? 2 : 0)));
			}
			lastInput = in[0];
			frame++;
			draw(in[0]);
			Emulator.bitblt();
		}

		void draw(int input) {
			ByteBuffer b = Emulator.getFrameBuffer();
			for (int i = 0; i < WIDTH * HEIGHT; i++) {
				int px = i % WIDTH, py = i / WIDTH, c = 0x101840;
				for (int p = 0; p < 2; p++)
					if (px >= x[p] && px < x[p] + 12 && py >= y[p] && py < y[p] + 12)
						c = (input & 0xff00) != 0 && p == 0 ? 0xffff00 : (p == 0 ? 0xe03030 : 0x30e030);
				if (py >= HEIGHT - 8 && (input & (1 << Math.min(31, px / 20))) != 0) c = 0xffffff;
				if (py < 4 && px / 8 < cheats.length && cheats[px / 8] != 0) c = 0xff80ff;
				b.put(i * 4, (byte) (c >> 16)).put(i * 4 + 1, (byte) (c >> 8)).put(i * 4 + 2, (byte) c).put(i * 4 + 3, (byte) 0xff);
			}
		}

		void save(String path) {
			try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
				writeState(out);
				Emulator.notifyResult("saveok", 1);
			} catch (IOException e) {
				Emulator.notifyResult("saveerror", 1);
			}
		}

		void writeState(DataOutputStream out) throws IOException {
			out.writeUTF("STANDIN " + game);
			out.writeInt(frame);
			for (int p = 0; p < 2; p++) {
				out.writeInt(x[p]);
				out.writeInt(y[p]);
			}
		}

		boolean readState(DataInputStream in) throws IOException {
			if (!in.readUTF().equals("STANDIN " + game)) return false;
			frame = in.readInt();
			for (int p = 0; p < 2; p++) {
				x[p] = in.readInt();
				y[p] = in.readInt();
			}
			return true;
		}

		void load(String path) {
			try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
				if (readState(in)) Emulator.notifyResult("loadok", 1);
			} catch (IOException e) {
				// a state that cannot be read leaves the game as it is
			}
		}

		void startRecord(String path) {
			try {
				record = new DataOutputStream(new FileOutputStream(path));
				writeState(record);
				Emulator.notifyResult("startrecord", 1);
			} catch (IOException e) {
				record = null;
				Emulator.notifyResult("recorderror", 1);
			}
		}

		void endRecord(String status) {
			if (record == null) return;
			try {
				record.close();
			} catch (IOException e) {
				status = "recorderror";
			}
			record = null;
			if (status != null) Emulator.notifyResult(status, 1);
		}

		void startReplay(String path) {
			try {
				replay = new DataInputStream(new FileInputStream(path));
				if (!readState(replay)) throw new IOException("not a record of " + game);
				Emulator.notifyResult("startreplay", 1);
			} catch (IOException e) {
				replay = null;
				Emulator.notifyResult("replayfileerror", 1);
			}
		}

		void endReplay(String status) {
			if (replay == null) return;
			try {
				replay.close();
			} catch (IOException e) {
				// closing a read file
			}
			replay = null;
			if (status != null) Emulator.notifyResult(status, 1);
		}
	}
}
