/*
 * Runs two PlayerConnections of the net-play core over a loopback socket pair. The singleton
 * NetworkManager holds the sending side in slot 1, and the receiving side hands messages to a
 * Received listener. Both tests send through the manager and read the decoded message from the
 * listener's queues, one over TCP and one over UDP. The manager is reset after each test.
 */
package com.renmeno.hotspot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Two players of the net-play core, wired as NetworkManager wires them, over loopback. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

	/**
	 * Collects what a connection hands up into bounded queues of 8. offer drops items once a queue
	 * is full, and null packets are never queued.
	 */
	static class Received implements NetEventListener {
		final BlockingQueue<NetMessage> packets = new ArrayBlockingQueue<>(8);
		final BlockingQueue<NetMessage> broadcasts = new ArrayBlockingQueue<>(8);
		final BlockingQueue<Integer> events = new ArrayBlockingQueue<>(8);

		public void onEvent(int playerId, int evt) { events.offer(evt); }

		public void onPacket(int playerId, NetMessage pkt) { if (pkt != null) packets.offer(pkt); }

		public void onBroadcastPacket(int playerId, NetMessage pkt) { broadcasts.offer(pkt); }
	}

	final NetworkManager manager = NetworkManager.getInstance();
	PlayerConnection host, guest;

	@After
	public void release() {
		manager.releaseAll();
	}

	/**
	 * The connecting socket becomes the host side and the accepted one the guest side. Closing the
	 * ServerSocket at the end of the try does not close the accepted socket.
	 */
	private Received connectPair() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			Socket out = new Socket("127.0.0.1", server.getLocalPort());
			Socket in = server.accept();
			host = new PlayerConnection();
			host.setSocket(out);
			guest = new PlayerConnection();
			guest.setSocket(in);
		}
		manager.setLocalPlayerId(0);
		// Slot 1 wraps the host-side connection, so sendToPlayer(1) writes onto the socket the
		// guest reads.
		manager.setSlot(1, new PlayerSlot(new PlayerInfoMessage(1, "127.0.0.1", "guest"), host));
		Received received = new Received();
		guest.setPlayerId(0);
		guest.setHandler(received);
		guest.startReceiving();
		return received;
	}

	@Test
	public void frameDataCrossesTcpDecodedToTheSameFields() throws Exception {
		Received received = connectPair();
		// The values 1, 0x400 and 0x8000 set low, middle and high bits, so a field cut short in
		// encoding would change one of them.
		manager.sendToPlayer(1, new FrameDataMessage(0, 3, 42, new int[] {1, 0x400, 0x8000}));
		FrameDataMessage msg = (FrameDataMessage) received.packets.poll(10, TimeUnit.SECONDS);
		assertEquals(0, msg.playerId);
		assertEquals(42, msg.startFrame);
		assertArrayEquals(new int[] {1, 0x400, 0x8000}, msg.frameData);
	}

	@Test
	public void commandCrossesUdpDecodedToTheSameFields() throws Exception {
		Received received = connectPair();
		int port;
		// A port that was free a moment ago is taken for both sides' UDP traffic.
		try (DatagramSocket free = new DatagramSocket(0)) {
			port = free.getLocalPort();
		}
		host.setUdpPort(port);
		guest.setUdpPort(port);
		guest.startChecking();
		CommandMessage msg = null;
		// The guest's UDP listener may not be bound when the first datagram goes out, so the send
		// is retried up to 50 times, 200 ms apart.
		for (int i = 0; i < 50 && msg == null; i++) {
			manager.sendInfoToPlayer(1, new CommandMessage(7, "127.0.0.1"));
			msg = (CommandMessage) received.broadcasts.poll(200, TimeUnit.MILLISECONDS);
		}
		assertEquals(7, msg.getCode());
		assertEquals("127.0.0.1", msg.getHostIp());
	}
}
