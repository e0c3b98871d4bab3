/*
 * Drives the WLAN join screen from hearing the host's beacon to the host's answer. A
 * DatagramSocket repeats a command-7 beacon to port 30245 until the client connects to the
 * loopback ServerSocket on port 33214. A LobbyPeer on that link then does the lobby handshake and
 * receives the join request for the ROM. The tests check acceptance and start, and a refusal
 * dialog.
 */
package com.renmeno.hotspot;

import static com.renmeno.hotspot.LobbyPeer.await;
import static com.renmeno.hotspot.LobbyPeer.command;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.renmeno.MAME4all;
import com.renmeno.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/** The WLAN join screen as MainMenu starts it; the host's beacon and lobby are driven over loopback. */
@RunWith(RobolectricTestRunner.class)
public class WlanClientTest {
	final Application app = RuntimeEnvironment.getApplication();
	ServerSocket hostSocket;
	ActivityController<WlanClient> controller;
	WlanClient client;
	LobbyPeer host;

	@Before
	public void hearTheHostAndConnect() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.2"));
		shadowOf(wifi).setConnectionInfo(info);
		hostSocket = new ServerSocket();
		hostSocket.setReuseAddress(true);
		hostSocket.bind(new InetSocketAddress("127.0.0.1", 33214));
		// The short accept timeout lets the loop resend the beacon and run the looper between
		// tries instead of blocking.
		hostSocket.setSoTimeout(100);
		Intent intent = new Intent(app, WlanClient.class).putExtra("filename", "/sdcard/roms/kof97.zip")
				.putExtra("fileinfo", "The King of Fighters 97").putExtra("romname", "kof97");
		controller = Robolectric.buildActivity(WlanClient.class, intent).setup();
		client = controller.get();
		// Command 7 carries the host's address, which the client uses to connect back.
		byte[] beacon = NetMessage.toBytes(new CommandMessage(7, "127.0.0.1"));
		Socket link = null;
		try (DatagramSocket out = new DatagramSocket()) {
			// Up to 100 rounds of beacon, looper run and accept. If none succeeds, link stays null
			// and the LobbyPeer constructor gets no socket.
			for (int i = 0; link == null && i < 100; i++) {
				out.send(new DatagramPacket(beacon, beacon.length, InetAddress.getByName("127.0.0.1"), 30245));
				shadowOf(Looper.getMainLooper()).idle();
				try {
					link = hostSocket.accept();
				} catch (SocketTimeoutException e) {
					// not heard yet
				}
			}
		}
		host = new LobbyPeer(link);
		await(() -> app.getString(R.string.waiting_player).equals(text(R.id.title)));
		// The same "requestjoin" opening as on the hotspot screen; the client then shows the
		// host's name in wifiStatus.
		host.send(new PlayerInfoMessage(1, "requestjoin", "Host phone"));
		PlayerInfoMessage me = host.next(PlayerInfoMessage.class);
		assertEquals("127.0.0.2", me.ipAddress);
		await(() -> "Host phone".equals(text(R.id.wifiStatus)));
		client.findViewById(R.id.start).performClick();
		// Command 2 carries the ROM name from the launch intent.
		assertEquals("kof97", command(host, 2).getHostIp());
	}

	@After
	public void close() throws Exception {
		host.close();
		hostSocket.close();
		controller.pause().stop().destroy();
	}

	String text(int id) {
		return ((TextView) client.findViewById(id)).getText().toString();
	}

	@Test
	public void isAcceptedAndStartsWhenTheHostDoes() throws Exception {
		host.send(new CommandMessage(3, ""));
		// Command 3 accepts the join and changes the title to connecting_host.
		await(() -> app.getString(R.string.connecting_host).equals(text(R.id.title)));
		host.send(new CommandMessage(1, ""));
		Intent game = LobbyPeer.awaitValue(() -> shadowOf(client).getNextStartedActivity());
		assertEquals(MAME4all.class.getName(), game.getComponent().getClassName());
		// WLAN games launch with net-play mode 3, where the hotspot client uses 2.
		assertEquals(3, game.getIntExtra("GAME_NETPLAY", 0));
		assertEquals(1, game.getIntExtra("PLAYER", -1));
	}

	@Test
	public void aRefusalShowsTheHostsRomAndOkLeaves() throws Exception {
		host.send(new CommandMessage(4, "King of Fighters 98--kof98.zip"));
		// ProgressDialog is an AlertDialog, so a wait dialog is skipped and the await goes on
		// until the refusal dialog is the latest.
		AlertDialog dialog = LobbyPeer.awaitValue(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
				? null : ShadowAlertDialog.getLatestAlertDialog());
		// The refusal text from command 4 is shown as the dialog message unchanged.
		assertEquals("King of Fighters 98--kof98.zip", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> client.isFinishing());
	}
}
