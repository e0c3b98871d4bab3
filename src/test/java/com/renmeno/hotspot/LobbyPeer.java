package com.renmeno.hotspot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renmeno.Emulator;
import com.renmeno.MAME4all;
import com.renmeno.MAME4allTest;
import com.renmeno.ShadowEmulator;
import com.renmeno.gui.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The other side of a lobby, driven through the project's own PlayerConnection over loopback. */
class LobbyPeer extends NetworkManagerTest.Received {
	final PlayerConnection connection = new PlayerConnection();

	LobbyPeer(Socket socket) {
		connection.setSocket(socket);
		connection.setHandler(this);
		// The handler is set before receiving starts, so no message arrives without one.
		connection.startReceiving();
	}

	void send(NetMessage msg) {
		connection.sendAsync(msg);
	}

	/** The next message of this type on the link, skipping the empty reads. */
	@SuppressWarnings("unchecked")
	<T extends NetMessage> T next(Class<T> type) throws InterruptedException {
		return next(packets, type);
	}

	@SuppressWarnings("unchecked")
	static <T extends NetMessage> T next(BlockingQueue<NetMessage> queue, Class<T> type) throws InterruptedException {
		// Counted in polls: Robolectric's clock stands still while the looper is not run. The main
		// looper runs between short polls, as promptly as a device's screen thread takes messages.
		for (int i = 0; i < 5000; i++) {
			NetMessage m;
			// poll gives null on timeout and isInstance(null) is false, so empty polls fall
			// through; messages of other types are dropped.
			m = queue.poll(2, TimeUnit.MILLISECONDS);
			if (type.isInstance(m)) {
				return (T) m;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static CommandMessage command(LobbyPeer peer, int code) throws InterruptedException {
		CommandMessage c = peer.next(CommandMessage.class);
		// Commands with other codes are discarded, so a later wait never sees them.
		while (c.getCode() != code) {
			c = peer.next(CommandMessage.class);
		}
		return c;
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			// 5000 rounds with a 2 ms sleep each: about 10 s plus looper time before failing.
			if (i > 5000) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(2);
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T awaitValue(java.util.function.Supplier<T> value) throws InterruptedException {
		// The value seen when the condition held is returned, not fetched again, since
		// getNextStartedActivity hands an intent out only once.
		Object[] got = new Object[1];
		await(() -> (got[0] = value.get()) != null);
		return (T) got[0];
	}

	/** The file of the host's next sync (command 109), as its chunks bring it. */
	byte[] syncedFile() throws Exception {
		command(this, 109);
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		// Chunks for player 1 build the file; the first chunk with another id ends it and is
		// dropped.
		for (FileChunkMessage c = next(FileChunkMessage.class); c.getPlayerId() == 1; c = next(FileChunkMessage.class)) {
			file.write(c.getData());
		}
		return file.toByteArray();
	}

	void close() {
		connection.release();
	}

	/** A ROM file for the game screen to open. */
	static String rom(String name) throws java.io.IOException {
		java.io.File rom = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "roms/" + name + ".zip");
		rom.getParentFile().mkdirs();
		java.nio.file.Files.write(rom.toPath(), new byte[] {'P', 'K', 5, 6});
		return rom.getPath();
	}

	/**
	 * Plays as the guest (player 1 at 127.0.0.2) against the host's game screen started from this
	 * launch intent: answers the ready call, keeps its first frames back until the host asks for
	 * the frame it waits for (firstAwaited: its input delay behind), then holds "right" frame by
	 * frame until the host's core has moved the guest's square, has the host save a slot and load
	 * it once the game has gone on, checks that the slot crosses as saved and that the host's game
	 * goes back to it, does the same for the Save (sync) option, then leaves and sees the host's
	 * game end.
	 */
	void playAgainstHost(Intent launch, int udpPort, int firstAwaited) throws Exception {
		// Created unbound so address reuse can be set before binding, letting each test take the
		// same port again.
		DatagramSocket udp = new DatagramSocket(null);
		udp.setReuseAddress(true);
		udp.bind(new InetSocketAddress("127.0.0.2", udpPort));
		// The 100 ms timeout lets the pump check isClosed() often and end soon after udp.close().
		udp.setSoTimeout(100);
		InetSocketAddress host = new InetSocketAddress("127.0.0.1", udpPort);
		AtomicInteger hostFrames = new AtomicInteger();
		AtomicInteger resendAsked = new AtomicInteger(-1);
		java.util.List<FrameDataMessage> held = new java.util.ArrayList<>();
		Thread pump = new Thread(() -> {
			byte[] buf = new byte[1024];
			while (!udp.isClosed()) {
				try {
					DatagramPacket in = new DatagramPacket(buf, buf.length);
					udp.receive(in);
					NetMessage m = NetMessage.fromBytes(in.getData());
					// Every ready call (code 106) is answered with "start".
					if (m instanceof CommandMessage && ((CommandMessage) m).getCode() == 106) {
						byte[] data = NetMessage.toBytes(new CommandMessage(106, "start"));
						udp.send(new DatagramPacket(data, data.length, host));
					} else if (m instanceof CommandMessage && ((CommandMessage) m).getCode() == 107) {
						// Only the first resend request is kept; its text is the frame number the
						// host waits for.
						resendAsked.compareAndSet(-1, Integer.parseInt(((CommandMessage) m).getHostIp()));
					} else if (m instanceof FrameDataMessage && ((FrameDataMessage) m).playerId == 0) {
						hostFrames.incrementAndGet();
						held.add((FrameDataMessage) m);
					}
					// Host frames are held until the first resend request, then each is answered
					// with a player-1 frame of the same start and count, all inputs 0x40.
					while (resendAsked.get() >= 0 && !held.isEmpty()) {
						FrameDataMessage f = held.remove(0);
						int[] right = new int[f.frameCount];
						Arrays.fill(right, 0x40);
						byte[] data = NetMessage.toBytes(new FrameDataMessage(1, f.frameCount, f.startFrame, right));
						udp.send(new DatagramPacket(data, data.length, host));
					}
				} catch (java.io.IOException e) {
					// a timeout, or the socket closed
				}
			}
		});
		pump.start();
		ActivityController<MAME4all> screen = Robolectric.buildActivity(MAME4all.class, launch).setup();
		// Robolectric is slow to show the wait dialog the first times, where a device's screen thread
		// shows it at once.
		for (int i = 0; i < 20; i++) {
			screen.get().showCenteredMessage("Please Wait", 0);
			screen.get().clearDisplay();
		}
		try {
			await(() -> hostFrames.get() > 0);
			// the host asks again for a frame not come after 3 s of its clock
			for (int i = 0; i < 20 && resendAsked.get() < 0; i++) {
				// Each round moves the host's clock 4 s, past its 3 s resend wait, for up to 20
				// rounds.
				org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(4));
				Thread.sleep(500);
			}
			assertEquals(firstAwaited, resendAsked.get());
			await(() -> ShadowEmulator.core().x[1] > 250);
			// More than two host frames shows the game went on past the first frames.
			assertTrue(hostFrames.get() > 2);

			MAME4allTest.slot(screen.get(), 1, 2);
			await(() -> "State saved".equals(ShadowToast.getTextOfLatestToast()));
			byte[] slot = Files.readAllBytes(new File(StoragePaths.dataDir, "save/kof97_2.sav").toPath());
			// the stand-in's state ends with its frame and the squares' places
			int frame = ByteBuffer.wrap(slot).getInt(slot.length - 20);
			// The game runs 40 frames past the save before loading, so the return can be seen
			// below.
			await(() -> ShadowEmulator.core().frame > frame + 40);
			MAME4allTest.slot(screen.get(), 2, 2);
			// Loading first sends the slot to the guest, and it must arrive byte for byte as on
			// disk.
			assertArrayEquals(slot, syncedFile());
			await(() -> ShadowEmulator.core().frame < frame + 40);

			// the Save (sync) option: the host's state crosses whole, and its game goes on from it
			MAME4allTest.option(screen.get(), 3);
			byte[] synced = syncedFile();
			assertArrayEquals(Files.readAllBytes(new File(StoragePaths.netTempPath).toPath()), synced);
			int syncedFrame = ByteBuffer.wrap(synced).getInt(synced.length - 20);
			await(() -> ShadowEmulator.core().frame > syncedFrame + 10);

			// The guest leaving must end the host's game.
			close();
			await(() -> Emulator.ifGameRun == 0);
		} finally {
			// Closing udp makes the pump's loop end, so join() can return.
			udp.close();
			pump.join();
			ShadowEmulator.reset();
			screen.get().finish();
			screen.pause().stop().destroy();
		}
	}
}
