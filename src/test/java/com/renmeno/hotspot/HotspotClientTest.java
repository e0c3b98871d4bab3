/*
 * Drives the hotspot join screen from scan result to game launch. A loopback ServerSocket plays
 * the host, and the setup reaches the connected lobby by faking the scan, the configured network,
 * the joined WifiInfo and the connectivity broadcast, in that order. The LobbyPeer on the accepted
 * socket then sends lobby messages, and the screen's reactions are awaited on the main looper.
 * Each test starts from a lobby where slot 0 shows the host's name.
 */
package com.renmeno.hotspot;

import static com.renmeno.hotspot.LobbyPeer.await;
import static com.renmeno.hotspot.LobbyPeer.command;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.renmeno.MAME4all;
import com.renmeno.R;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The hotspot join screen as MainMenu starts it; the host is driven over loopback. */
@RunWith(RobolectricTestRunner.class)
public class HotspotClientTest {
	final Application app = RuntimeEnvironment.getApplication();
	ServerSocket hostSocket;
	ActivityController<HotspotClient> controller;
	HotspotClient client;
	LobbyPeer host;

	@Before
	public void joinTheHotspot() throws Exception {
		// Points the client at loopback for the host address, so the ServerSocket below receives
		// its connection.
		System.setProperty("renmeno.hotspot.host", "127.0.0.1");
		hostSocket = new ServerSocket();
		hostSocket.setReuseAddress(true);
		// Reuse-address lets the next test bind port 12045 again right after the previous one
		// closed it.
		hostSocket.bind(new InetSocketAddress("127.0.0.1", 12045));
		// accept fails after 10 s instead of blocking the test forever if the client never
		// connects.
		hostSocket.setSoTimeout(10000);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		ScanResult seen = new ScanResult();
		seen.SSID = "renmeno-hotspot";
		// A scan result with the game's SSID is what the client looks for before it adds a network
		// configuration.
		shadowOf(wifi).setScanResults(List.of(seen));

		Intent intent = new Intent(app, HotspotClient.class).putExtra("filename", "/sdcard/roms/kof97.zip")
				.putExtra("fileinfo", "The King of Fighters 97").putExtra("romname", "kof97");
		controller = Robolectric.buildActivity(HotspotClient.class, intent).setup();
		client = controller.get();
		await(() -> !wifi.getConfiguredNetworks().isEmpty());
		// WifiConfiguration SSIDs are stored with quotes, so the client quoted the scanned name.
		assertEquals("\"renmeno-hotspot\"", wifi.getConfiguredNetworks().get(0).SSID);

		WifiInfo joined = ShadowWifiInfo.newInstance();
		shadowOf(joined).setSSID("renmeno-hotspot");
		shadowOf(joined).setInetAddress(InetAddress.getByName("127.0.0.2"));
		shadowOf(wifi).setConnectionInfo(joined);
		NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, up));
		// Runs the main looper so the registered receiver handles the broadcast and starts its
		// connection to the host.
		shadowOf(Looper.getMainLooper()).idle();
		host = new LobbyPeer(hostSocket.accept());
		await(() -> app.getString(R.string.hotspot_connected).equals(text(R.id.hc_header)));

		// The host opens with player id 1 and "requestjoin" in the address field. The client
		// answers with the same id and its WiFi address.
		host.send(new PlayerInfoMessage(1, "requestjoin", "Host phone"));
		PlayerInfoMessage me = host.next(PlayerInfoMessage.class);
		assertEquals(1, me.playerId);
		assertEquals("127.0.0.2", me.ipAddress);
		await(() -> "Host phone".equals(text(R.id.hc_slot0)));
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
	public void asksToJoinWithItsRomAndStartsWhenTheHostDoes() throws Exception {
		client.findViewById(R.id.hc_join).performClick();
		// Command 2 is the join request, and it carries the ROM name taken from the launch intent.
		assertEquals("kof97", command(host, 2).getHostIp());
		// Command 3 accepts the join, after which slot 1 shows this device's model.
		host.send(new CommandMessage(3, ""));
		await(() -> app.getString(R.string.hotspot_accepted).equals(text(R.id.hc_header)));
		assertEquals(Build.MODEL, text(R.id.hc_slot1));

		// Command 1 starts the game: the client launches MAME4all with net-play mode 2 as player
		// 1.
		host.send(new CommandMessage(1, ""));
		Intent game = LobbyPeer.awaitValue(() -> shadowOf(client).getNextStartedActivity());
		assertEquals(MAME4all.class.getName(), game.getComponent().getClassName());
		assertEquals(2, game.getIntExtra("GAME_NETPLAY", 0));
		assertEquals(1, game.getIntExtra("PLAYER", -1));
	}

	@Test
	public void aKickClosesTheScreen() throws Exception {
		// Command 5 kicks the client, which shows hotspot_kicked and finishes.
		host.send(new CommandMessage(5, ""));
		await(() -> client.isFinishing());
		assertEquals(app.getString(R.string.hotspot_kicked), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherPlayerLeavingFreesItsSlot() throws Exception {
		host.send(new PlayerInfoMessage(2, "127.0.0.3", "Third phone"));
		await(() -> "Third phone".equals(text(R.id.hc_slot2)));
		// Command 6 carries the leaving player's id as text, here "2", and that slot goes back to
		// the waiting text.
		host.send(new CommandMessage(6, "2"));
		await(() -> app.getString(R.string.hotspot_waiting_player).equals(text(R.id.hc_slot2)));
		assertTrue(!client.isFinishing());
	}

	@Test
	public void aPauseLeavesNoOldWaitDialogAndALinkMadeMeanwhileIsKept() throws Exception {
		// The second pause and resume must replace the wait dialog: the earlier one is dismissed
		// and the new one shown.
		controller.pause().resume();
		ProgressDialog waiting = client.progressDialog;
		controller.pause().resume();
		assertFalse(waiting.isShowing());
		assertTrue(client.progressDialog.isShowing());

		controller.pause();
		Socket late = new Socket("127.0.0.1", 12045);
		// A connection result delivered while the screen is paused is still stored in slot 0
		// rather than dropped.
		new ClientSocketListener(client).onResult(0, late);
		assertSame(late, NetworkManager.getInstance().getSlot(0).connection.socket);
	}
}
