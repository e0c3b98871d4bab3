/*
 * Tests NetSyncEngine over a pair of Robolectric Bluetooth sockets joined by NIO pipes. The engine
 * gets one end through BluetoothLink.socket, and the test reads and writes the raw wire on the
 * other end with data streams. Inputs leave in 16-byte packets and come back delayed. A loaded
 * state crosses as a header followed by fixed-size chunks. The Screen subclass records the message
 * codes the engine sends to the emulator screen, which the tests poll for.
 */
package com.renmeno.input;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.renmeno.MAME4all;
import com.renmeno.bluetooth.BluetoothLink;
import com.renmeno.gui.StoragePaths;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The Bluetooth game wire, seen from the other end of the link. */
@RunWith(RobolectricTestRunner.class)
public class NetSyncEngineTest {

	/** The engine's screen: records the codes the engine posts to it. */
	public static class Screen extends MAME4all {
		/**
		 * A thread-safe list, because codes may be added off the test thread while await polls it.
		 */
		public final List<Integer> codes = new CopyOnWriteArrayList<Integer>();

		@Override
		public void sendMessageCode(int code) {
			codes.add(code);
		}
	}

	NetSyncEngine engine;
	Screen screen;
	DataInputStream fromEngine;
	DataOutputStream toEngine;

	/**
	 * Two sockets, each one's output feeding the other's input (through pipes that, unlike the
	 * shadow's own, don't fail when the thread that wrote last has ended).
	 */
	public static BluetoothSocket[] linkedSockets() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Two connections to one server socket give two shadow sockets. Their streams are then
		// replaced by pipes: a's output feeds b's input and b's output feeds a's input.
		BluetoothServerSocket server = adapter.listenUsingRfcommWithServiceRecord("test", UUID.randomUUID());
		BluetoothSocket a = shadowOf(server).deviceConnected(adapter.getRemoteDevice("00:11:22:33:44:55"));
		BluetoothSocket b = shadowOf(server).deviceConnected(adapter.getRemoteDevice("00:11:22:33:44:66"));
		Pipe ab = Pipe.open(), ba = Pipe.open();
		ReflectionHelpers.setField(shadowOf(a), "outputStream", Channels.newOutputStream(ab.sink()));
		ReflectionHelpers.setField(shadowOf(b), "inputStream", Channels.newInputStream(ab.source()));
		ReflectionHelpers.setField(shadowOf(b), "outputStream", Channels.newOutputStream(ba.sink()));
		ReflectionHelpers.setField(shadowOf(a), "inputStream", Channels.newInputStream(ba.source()));
		return new BluetoothSocket[] { a, b };
	}

	@Before
	public void setUp() throws Exception {
		BluetoothSocket[] link = linkedSockets();
		// The engine takes its socket from this static field, so it must be set before
		// startConnections.
		BluetoothLink.socket = link[0];
		screen = new Screen();
		engine = new NetSyncEngine();
		engine.setEmulator(screen);
		engine.startConnections();
		fromEngine = new DataInputStream(link[1].getInputStream());
		toEngine = new DataOutputStream(link[1].getOutputStream());
		// The folder of netTempPath must exist, since the received state is written there and read
		// back by the second test.
		new File(StoragePaths.netTempPath).getParentFile().mkdirs();
	}

	@After
	public void tearDown() {
		engine.shutdown();
	}

	int[] readInts(int count) throws Exception {
		int[] ints = new int[count];
		for (int i = 0; i < count; i++) {
			ints[i] = fromEngine.readInt();
		}
		return ints;
	}

	void await(Callable<Boolean> done) throws Exception {
		// Polls up to 500 times with 10 ms sleeps, about 5 s, then checks once more so a timeout
		// fails with a message.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
		}
		assertTrue("timed out", done.call());
	}

	@Test
	public void inputGoesOutEveryThreeFramesAsSixteenBytesAndComesInDelayed() throws Exception {
		// Bit 32 of 0x100000041L is dropped on the wire, so this input arrives as 0x41.
		engine.addInput(10, 0x100000041L);
		engine.addInput(11, 2);
		engine.addInput(12, 3);
		// start frame and the low 32 bits of three inputs
		assertArrayEquals(new int[] { 10, 0x41, 2, 3 }, readInts(4));

		// the peer's frames 3..5: after the warm-up, frame 7 plays the peer's frame 3
		toEngine.write(new byte[] { 0, 0, 0, 3, 0, 0, 0, 7, 0, 0, 0, 8, 0, 0, 0, 9 });
		// getInput gives 0 for frames 0 to 7. Player 1's input is the peer's shifted by four
		// frames: peer frame 3 carries 7 and is read at frame 7, and peer frame 4 carries 8 and is
		// read at frame 8.
		for (int i = 0; i < 8; i++) {
			assertEquals(0, engine.getInput(i));
		}
		assertEquals(7, engine.getPlayerInput(7, 1));
		assertEquals(8, engine.getPlayerInput(8, 1));
	}

	@Test
	public void aLoadedStateCrossesAsHeaderAndChunksAndIsLoadedOnBothSides() throws Exception {
		// Byte i of the 700-byte state is (byte) i, so any byte in a chunk shows which state
		// offset it came from.
		byte[] state = new byte[700];
		for (int i = 0; i < state.length; i++) {
			state[i] = (byte) i;
		}
		File save = File.createTempFile("slot", ".sta");
		Files.write(save.toPath(), state);
		engine.loadSaveFile(save.getPath());
		// The header is -123 then three zeros, 16 bytes. Each chunk then has three ints, the
		// marker -456, a flag and a length, followed by a full 512-byte body whatever the length.
		assertArrayEquals(new int[] { -123, 0, 0, 0 }, readInts(4));
		byte[] data = new byte[512];
		assertArrayEquals(new int[] { -456, -1, 512 }, readInts(3));
		fromEngine.readFully(data);
		assertEquals((byte) 511, data[511]);
		// 700 = 512 + 188, so the second chunk carries 188 bytes, and its byte 187 is state byte
		// 699.
		assertArrayEquals(new int[] { -456, -1, 188 }, readInts(3));
		fromEngine.readFully(data);
		assertEquals((byte) 699, data[187]);
		// The closing chunk has flag 0 and length -1 and still carries 512 body bytes, which are
		// read and dropped here.
		assertArrayEquals(new int[] { -456, 0, -1 }, readInts(3));
		fromEngine.readFully(data);
		await(() -> screen.codes.contains(MAME4all.msgReset));
		// The engine sends the screen msgStop first and msgReset later.
		assertEquals(MAME4all.msgStop, (int) screen.codes.get(0));

		// and the other way: what the peer sends is what the engine loads
		screen.codes.clear();
		// Bytes -1 -1 -1 -123 form the int -123, followed by three zero ints: the same header the
		// engine sent.
		toEngine.write(new byte[] { -1, -1, -1, -123, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		// 524 = 12 header bytes + 512 body. This chunk names 300 bytes and carries state[0..299].
		byte[] chunk = new byte[524];
		ByteBuffer.wrap(chunk).putInt(-456).putInt(-1).putInt(300).put(state, 0, 300);
		// a chunk may come in pieces
		toEngine.write(chunk, 0, 300);
		toEngine.flush();
		// The pause lets the engine read the first 300 bytes on their own before the rest arrives.
		Thread.sleep(100);
		toEngine.write(chunk, 300, 224);
		// Only the 12 header bytes are rewritten for the closing chunk. The old body bytes are
		// sent again, since every chunk is 524 bytes.
		ByteBuffer.wrap(chunk).putInt(-456).putInt(0).putInt(-1);
		toEngine.write(chunk);
		await(() -> screen.codes.contains(MAME4all.msgReset));
		assertEquals(MAME4all.msgStop, (int) screen.codes.get(0));
		// The file holds exactly the 300 bytes named by the chunk's length.
		assertArrayEquals(Arrays.copyOf(state, 300), Files.readAllBytes(new File(StoragePaths.netTempPath).toPath()));
	}
}
