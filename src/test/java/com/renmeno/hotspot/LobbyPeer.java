package com.renmeno.hotspot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
		long end = System.currentTimeMillis() + 10000;
		for (NetMessage m; System.currentTimeMillis() < end; ) {
			m = queue.poll(100, TimeUnit.MILLISECONDS);
			if (type.isInstance(m)) {
				return (T) m;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static CommandMessage command(LobbyPeer peer, int code) throws InterruptedException {
		CommandMessage c = peer.next(CommandMessage.class);
		while (c.getCode() != code) {
			c = peer.next(CommandMessage.class);
		}
		return c;
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T awaitValue(java.util.function.Supplier<T> value) throws InterruptedException {
		Object[] got = new Object[1];
		await(() -> (got[0] = value.get()) != null);
		return (T) got[0];
	}

	void close() {
		connection.release();
	}
}
