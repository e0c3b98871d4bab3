/*
 * Drives the hotspot host screen with one guest on loopback. The setup opens the lobby through the
 * shadowed access point and connects a LobbyPeer to port 12045. It then answers the host's
 * "requestjoin" so that name slot 1 shows the guest. The tests cover ROM checks, starting the game
 * for both sides, kicking a player, and reading a message split across TCP writes.
 */
package com.renmeno.hotspot;

import static com.renmeno.hotspot.LobbyPeer.await;
import static com.renmeno.hotspot.LobbyPeer.command;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renmeno.MAME4all;
import com.renmeno.R;

import java.io.OutputStream;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The hotspot host screen as MainMenu starts it, with a joining player driven over loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWifiAp.class)
public class HotspotServerTest {
	final Application app = RuntimeEnvironment.getApplication();
	ActivityController<HotspotServer> controller;
	HotspotServer host;
	LobbyPeer guest;

	@Before
	public void openTheLobby() throws Exception {
		// Makes the host listen on loopback so the guest socket below can reach it.
		System.setProperty("renmeno.hotspot.host", "127.0.0.1");
		// LobbyPeer.rom writes a small file under roms/, so the game screen started later finds a
		// real path.
		Intent intent = new Intent(app, HotspotServer.class).putExtra("filename", LobbyPeer.rom("kof97"))
				.putExtra("snapname", "/sdcard/roms/.snap/kof97.png").putExtra("fileinfo", "The King of Fighters 97")
				.putExtra("romname", "kof97");
		controller = Robolectric.buildActivity(HotspotServer.class, intent).setup();
		host = controller.get();
		// Slot 0 is the host's own slot, and it is set only once the lobby is open.
		await(() -> NetworkManager.getInstance().getSlot(0) != null);
		assertEquals(app.getString(R.string.hotspot_ready), text(R.id.hs_status));
		assertEquals("renmeno-hotspot", new ConnectionCloser(app).getApConfiguration(host.wifiManager).SSID);
		Socket socket = null;
		// The host's server socket may not be listening yet, so the connection is retried every
		// 100 ms and gives up after about 50 failures.
		for (int i = 0; socket == null; i++) {
			try {
				socket = new Socket("127.0.0.1", 12045);
			} catch (java.io.IOException e) {
				if (i > 50) throw e;
				Thread.sleep(100);
			}
		}
		guest = new LobbyPeer(socket);
		// The host's first message names player 1 and puts "requestjoin" in the address field.
		PlayerInfoMessage request = guest.next(PlayerInfoMessage.class);
		assertEquals(1, request.playerId);
		assertEquals("requestjoin", request.ipAddress);
		guest.send(new PlayerInfoMessage(1, "127.0.0.2", "Guest phone"));
		await(() -> "Guest phone".equals(text(R.id.hs_name1)));
	}

	@After
	public void close() {
		guest.close();
		controller.pause().stop().destroy();
	}

	String text(int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	@Test
	public void refusesAnotherRomAdmitsTheSameAndStartsTheGameForAll() throws Exception {
		// Starting with no ready guest shows hotspot_two_players and launches nothing.
		host.findViewById(R.id.hs_start).performClick();
		await(() -> app.getString(R.string.hotspot_two_players).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(host).getNextStartedActivity());

		// A join request with another ROM name is refused with command 4, whose text is the host's
		// file info and file name joined by "--".
		guest.send(new CommandMessage(2, "sf2"));
		assertEquals("The King of Fighters 97--kof97.zip", command(guest, 4).getHostIp());
		// "KOF97" is accepted with command 3 although it differs from "kof97" in case.
		guest.send(new CommandMessage(2, "KOF97"));
		command(guest, 3);
		await(() -> app.getString(R.string.hotspot_player_ready).equals(text(R.id.hs_state1)));

		host.findViewById(R.id.hs_start).performClick();
		// Pressing start sends command 1 to the guest and launches MAME4all as player 0 with the
		// same ROM path.
		command(guest, 1);
		Intent game = shadowOf(host).getNextStartedActivity();
		assertEquals(MAME4all.class.getName(), game.getComponent().getClassName());
		assertEquals(2, game.getIntExtra("GAME_NETPLAY", 0));
		assertEquals(0, game.getIntExtra("PLAYER", -1));
		assertEquals(LobbyPeer.rom("kof97"), game.getStringExtra("filename"));

		// The UDP port is 19528 plus the bit mask of players 0 and 1, 1|2 = 3, so 19531. The
		// host's first re-request is expected to be for frame 4.
		guest.playAgainstHost(game, 19528 + (1 << 0 | 1 << 1), 4);
	}

	@Test
	public void kickSendsThePlayerAwayAndFreesTheSlot() throws Exception {
		assertEquals(View.VISIBLE, host.findViewById(R.id.hs_kick1).getVisibility());
		// The kick button for slot 1 sends command 5. After the guest closes, slot 1 is cleared
		// and its kick button is hidden.
		host.findViewById(R.id.hs_kick1).performClick();
		command(guest, 5);
		guest.close();
		await(() -> NetworkManager.getInstance().getSlot(1) == null);
		await(() -> app.getString(R.string.hotspot_waiting_player).equals(text(R.id.hs_name1)));
		assertEquals(View.GONE, host.findViewById(R.id.hs_kick1).getVisibility());
	}

	@Test
	public void aRequestInTwoPartsIsReadWholeAndAClosedSideFreesTheSlot() throws Exception {
		byte[] join = NetMessage.toBytes(new CommandMessage(2, "kof97"));
		OutputStream out = guest.connection.socket.getOutputStream();
		// Only the first 6 bytes go out before a 300 ms pause, so the host must keep reading until
		// the rest arrives before it answers with command 3.
		out.write(join, 0, 6);
		out.flush();
		Thread.sleep(300);
		out.write(join, 6, join.length - 6);
		command(guest, 3);

		// Shutting down the guest's output gives the host end-of-stream, and that alone must free
		// slot 1.
		guest.connection.socket.shutdownOutput();
		await(() -> NetworkManager.getInstance().getSlot(1) == null);
	}
}
