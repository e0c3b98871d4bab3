package com.renmeno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.MotionEvent;

import com.renmeno.bluetooth.BluetoothLink;
import com.renmeno.gui.StoragePaths;
import com.renmeno.input.NetSyncEngineTest;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game screen in mode 1 (Bluetooth), with the test as the other player on the link. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothGameTest {

	/** The other side: answers each input packet with its own input for the same frames. */
	static class Peer extends Thread {
		final DataInputStream in;
		final DataOutputStream out;
		/**
		 * Written by the peer thread and read by the test thread; the volatile fields below are
		 * shared the same way.
		 */
		final List<Integer> hostInputs = new CopyOnWriteArrayList<Integer>();
		volatile boolean answering = true;
		volatile byte[] state = null;

		Peer(BluetoothSocket socket) throws IOException {
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
		}

		/**
		 * A packet is a start frame followed by three inputs, one per frame, as big-endian ints.
		 */
		void send(int start, int input) throws IOException {
			out.writeInt(start);
			for (int i = 0; i < 3; i++) {
				out.writeInt(input);
			}
		}

		@Override
		public void run() {
			try {
				// The peer sends an opening packet before it reads anything.
				send(-4, 0);
				while (true) {
					int start = in.readInt();
					int[] inputs = { in.readInt(), in.readInt(), in.readInt() };
					if (start == -123) {
						ByteArrayOutputStream file = new ByteArrayOutputStream();
						byte[] data = new byte[512];
						// Chunks are read while their header is -456, -1. Each carries a length
						// and a fixed 512-byte block, of which only length bytes count. The first
						// other header ends the file, and the 516 bytes after it are read and
						// dropped.
						while (in.readInt() == -456 && in.readInt() == -1) {
							int length = in.readInt();
							in.readFully(data);
							file.write(data, 0, length);
						}
						in.readFully(new byte[4 + 512]);
						state = file.toByteArray();
					} else if (start >= 0 && answering) {
						for (int input : inputs) {
							hostInputs.add(input);
						}
						// 0x40 is InputHandler.RIGHT, so the second player holds right.
						send(start, 0x40);
					}
				}
			} catch (IOException e) {
				// the link is closed
			}
		}
	}

	@After
	public void tearDown() {
		// These statics outlive the activity, so each is reset for the next test.
		ShadowEmulator.reset();
		MAME4all.netplayMode = 0;
		MAME4all.inputController = null;
		MAME4all.playerMask = 0;
	}

	@Test
	public void hostPlaysInLockstepSendsItsStateOnASyncAndEndsWhenTheLinkBreaks() throws Exception {
		BluetoothSocket[] link = NetSyncEngineTest.linkedSockets();
		Peer peer = new Peer(link[1]);
		peer.start();
		BluetoothLink.socket = link[0];
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.renmeno", MAME4all.class.getName())
				.putExtra("filename", MAME4allTest.rom("kof97").getPath()).putExtra("GAME_LOAD", 0)
				.putExtra("GAME_NETPLAY", 1).putExtra("PLAYER", 0).putExtra("CORELOAD", 1);
		MAME4all game = Robolectric.buildActivity(MAME4all.class, intent).setup().get();
		// Waits until the core has run past frame 10, so the game is under way before positions
		// are measured.
		MAME4allTest.until(() -> ShadowEmulator.core() != null && ShadowEmulator.core().frame > 10);
		// the peer holds right: the second player's square moves on the host
		int x = ShadowEmulator.core().x[1];
		// A gain of more than 8 needs several frames of the peer's right.
		MAME4allTest.until(() -> ShadowEmulator.core().x[1] > x + 8);
		// a button pressed on the host reaches the peer
		MAME4allTest.touch(game, MotionEvent.ACTION_DOWN, 3, 0);
		// 0x1000 is BUTTONS[0], the bit of the type 3 button with value 0 touched above.
		MAME4allTest.until(() -> peer.hostInputs.contains(0x1000));
		MAME4allTest.touch(game, MotionEvent.ACTION_UP, 3, 0);

		// a sync asked for on the host: its saved state crosses whole, and play goes on from it
		MAME4allTest.option(game, 3);
		MAME4allTest.until(() -> peer.state != null);
		assertArrayEquals(Files.readAllBytes(new File(StoragePaths.netTempPath).toPath()), peer.state);
		int frames = peer.hostInputs.size();
		// Each answered packet adds three entries, so more than 6 means at least three more
		// packets after the sync.
		MAME4allTest.until(() -> peer.hostInputs.size() > frames + 6);

		// the peer stops answering, so the host waits for it; then the link breaks
		peer.answering = false;
		Thread.sleep(300);
		peer.out.close();
		// Closing the peer's stream breaks the host's read; the game then finishes and clears
		// BluetoothLink.socket.
		MAME4allTest.until(() -> game.isFinishing());
		assertNull(BluetoothLink.socket);
	}
}
