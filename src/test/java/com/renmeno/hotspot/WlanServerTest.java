package com.renmeno.hotspot;

import static com.renmeno.hotspot.LobbyPeer.await;
import static com.renmeno.hotspot.LobbyPeer.command;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renmeno.MAME4all;
import com.renmeno.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The WLAN host screen as MainMenu starts it, with a joining player driven over loopback. */
@RunWith(RobolectricTestRunner.class)
public class WlanServerTest {
	final Application app = RuntimeEnvironment.getApplication();
	ActivityController<WlanServer> controller;
	WlanServer host;
	LobbyPeer guest;
	String rom;

	@Before
	public void hearTheBeaconAndJoin() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007f; // 127.0.0.1, in the byte order DhcpInfo uses
		// -1 has every bit set, which is a netmask of 255.255.255.255.
		dhcp.netmask = -1;
		shadowOf(wifi).setDhcpInfo(dhcp);
		rom = LobbyPeer.rom("kof97");
		Intent intent = new Intent(app, WlanServer.class).putExtra("filename", rom)
				.putExtra("fileinfo", "The King of Fighters 97").putExtra("romname", "kof97");
		CommandMessage beacon;
		// The socket is created unbound so that SO_REUSEADDR can be set before bind, as the option
		// requires. It is bound before the activity is built because the beacon goes out during
		// setup, and receive only runs afterwards.
		try (DatagramSocket discovery = new DatagramSocket(null)) {
			discovery.setReuseAddress(true);
			discovery.bind(new InetSocketAddress(30245));
			// A 10 s timeout turns a missing beacon into a SocketTimeoutException instead of a
			// hung test.
			discovery.setSoTimeout(10000);
			controller = Robolectric.buildActivity(WlanServer.class, intent).setup();
			host = controller.get();
			DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
			discovery.receive(packet);
			beacon = (CommandMessage) NetMessage.fromBytes(packet.getData());
		}
		assertEquals(7, beacon.getCode());
		assertEquals("127.0.0.1", beacon.getHostIp());
		// 33214 is the host's TCP port. The host first sends a PlayerInfoMessage with player id 1
		// and the text requestjoin in its address field, and the guest answers with its own
		// address and name.
		guest = new LobbyPeer(new Socket(beacon.getHostIp(), 33214));
		PlayerInfoMessage request = guest.next(PlayerInfoMessage.class);
		assertEquals(1, request.playerId);
		assertEquals("requestjoin", request.ipAddress);
		guest.send(new PlayerInfoMessage(1, "127.0.0.2", "Guest phone"));
		// Setup ends only once the host shows the guest's name in slot two, so every test starts
		// with one player joined.
		await(() -> "Guest phone".equals(text(R.id.slot_two_label)));
	}

	@After
	public void close() {
		guest.close();
		controller.pause().stop().destroy();
	}

	/**
	 * Reads the text of a view on the host screen; a view that is not a TextView throws
	 * ClassCastException.
	 */
	String text(int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	@Test
	public void admitsTheSameRomStartsAndPlaysInSync() throws Exception {
		// A ROM name other than the host's (sf2) gets command 4 back, whose host-ip field carries
		// fileinfo and romname joined by -- plus .zip. The matching name kof97 then gets command
		// 3, and the host shows the player_status_enable text.
		guest.send(new CommandMessage(2, "sf2"));
		assertEquals("The King of Fighters 97--kof97.zip", command(guest, 4).getHostIp());
		guest.send(new CommandMessage(2, "kof97"));
		command(guest, 3);
		await(() -> app.getString(R.string.player_status_enable).equals(text(R.id.net_speed)));

		// Start sends command 1 to the guest and launches MAME4all with GAME_NETPLAY 3 and PLAYER
		// 0 for the host.
		host.findViewById(R.id.start_button).performClick();
		command(guest, 1);
		Intent game = shadowOf(host).getNextStartedActivity();
		assertEquals(MAME4all.class.getName(), game.getComponent().getClassName());
		assertEquals(3, game.getIntExtra("GAME_NETPLAY", 0));
		assertEquals(0, game.getIntExtra("PLAYER", -1));
		// 1 << 0 | 1 << 1 is 3, so the guest plays the launched game with 30248 and 8 as its
		// further arguments.
		guest.playAgainstHost(game, 30245 + (1 << 0 | 1 << 1), 8);
	}

	@Test
	public void kickSendsThePlayerAwayAndFreesTheSlot() throws Exception {
		// Tapping the first slot's button sends command 5 to the guest. Once the guest closes its
		// socket, the second slot label goes back to the waiting text and the button is hidden.
		host.findViewById(R.id.slot_one_button).performClick();
		command(guest, 5);
		guest.close();
		await(() -> app.getString(R.string.waiting_player).equals(text(R.id.slot_two_label)));
		assertEquals(View.GONE, host.findViewById(R.id.slot_one_button).getVisibility());
	}

	@Test
	public void hostsAgainEachTimeItResumesWithWifiOff() {
		// In each of two rounds Wi-Fi is turned off while paused and the screen resumes. Then a
		// Wi-Fi enabled broadcast and a connected Wi-Fi network broadcast follow, with the main
		// looper idled after each so the receivers run. The progress dialog must be gone after the
		// second round as well as the first.
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		for (int i = 0; i < 2; i++) {
			controller.pause();
			wifi.setWifiEnabled(false);
			controller.resume();
			app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
					.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
			shadowOf(Looper.getMainLooper()).idle();
			app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, up));
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(host.progressDialog.isShowing());
		}
	}
}
