/*
 * Drives the Bluetooth netplay setup screen through Robolectric shadows of the adapter, one remote
 * peer and its RFCOMM sockets, checking enabling, discovery, pairing with a fixed PIN, and the
 * host and join handshakes that swap game information and start the game. Each test builds the
 * screen with screen(), whose player extra is 0 for the host and 1 for the joining side. The
 * screen starts a server or client service, which the test then builds from the started-service
 * intent to reach its threads. Linking and accepting run on background threads, so await() keeps
 * running the main looper until a condition holds. BluetoothLink.socket and
 * ServerThread.answerWait are static and shared, so tearDown resets both after every test.
 */
package com.renmeno.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.renmeno.MAME4all;
import com.renmeno.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlueToothSettingTest {

	/**
	 * The screen is given this full path as its filename extra. The host's game information starts
	 * with just the file name, while the started game's filename extra must equal the whole path.
	 */
	static final String ROM = "/sdcard/renmeno/roms/kof97.zip";

	Application app;
	BluetoothAdapter adapter;
	BluetoothDevice peer;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Both permissions are granted up front for the Bluetooth calls the screen and services
		// make.
		shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
		adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.setName("Phone A");
		// This is the only remote device in most tests. Its shadow name "Phone B" is what the list
		// rows and the last-pairing text show.
		peer = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(peer).setName("Phone B");
	}

	@After
	public void tearDown() throws Exception {
		// The link and the answer wait are static, so closing the socket and restoring the 10000
		// ms wait stops one test's link or shortened wait from reaching the next test.
		BluetoothLink.close();
		ServerThread.answerWait = 10000;
	}

	/**
	 * setup() runs the activity through create, start and resume. On return, effects of opening
	 * the screen are already visible, such as the enable request or the started service.
	 */
	ActivityController<BlueToothSetting> screen(int player) {
		Intent intent = new Intent(app, BlueToothSetting.class).putExtra("PLAYER", player)
				.putExtra("filename", ROM).putExtra("snapname", "/none.png").putExtra("fileinfo", "The King of Fighters '97");
		return Robolectric.buildActivity(BlueToothSetting.class, intent).setup();
	}

	/** Runs the main looper until the condition holds, for at most 5 s. */
	static <T> T await(Callable<T> value) throws Exception {
		// 500 passes with a 10 ms sleep give the 5 s bound. The main looper is idled before each
		// check so that callbacks posted by background threads run first.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T got = value.call();
			// Any non-null value other than Boolean.FALSE ends the wait. One helper can therefore
			// wait for a flag (it returns TRUE) or for an object such as an Intent or a thread,
			// which it hands back.
			if (got != null && !Boolean.FALSE.equals(got)) {
				return got;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	static byte[] gameInfo(String info) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// writeUTF writes a two-byte length and then the modified UTF-8 text, matching readUTF on
		// the other side. Bytes from this helper, fed into a socket's input, read as a peer's
		// message.
		new DataOutputStream(bytes).writeUTF(info);
		return bytes.toByteArray();
	}

	@Test
	public void joinTurnsBluetoothOnFindsAndPairsTheHostWithTheSamePin() throws Exception {
		// With the adapter off when the screen opens, the first thing the screen starts is the
		// enable request.
		shadowOf(adapter).setEnabled(false);
		BlueToothSetting activity = screen(1).get();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());

		shadowOf(adapter).setEnabled(true);
		// The state-change broadcast to STATE_ON is what makes the screen fill in the local device
		// name.
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Phone A", ((TextView) activity.findViewById(R.id.bluetooth_local_device_text_view)).getText().toString());

		// On the joining side this button starts discovery. Each found device becomes a row of
		// bond state, name and address joined by "|".
		activity.findViewById(R.id.bluetooth_send_to_last_device_button).performClick();
		assertTrue(adapter.isDiscovering());
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(R.id.bluetooth_alive_list);
		assertEquals("Not paired|Phone B|00:11:22:33:44:55", list.getAdapter().getItem(0));

		// a pairing request of a device the user did not choose is left to the system's prompt
		BluetoothDevice stranger = adapter.getRemoteDevice("66:77:88:99:AA:BB");
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, stranger));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(stranger).getPin());
		assertNull(shadowOf(stranger).getPairingConfirmation());

		// setCreatedBond(true) lets createBond succeed, so the item click pairs the peer and sets
		// the fixed PIN on it.
		shadowOf(peer).setCreatedBond(true);
		shadowOf(list).performItemClick(0);
		assertEquals("0628", new String(shadowOf(peer).getPin(), "UTF-8"));
		// the pairing request is answered (manifest receiver) with the PIN the pairing set
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0628", new String(shadowOf(peer).getPin(), "UTF-8"));

		// Once the bonded set includes the peer, the bond-state broadcast relabels the row and
		// saves the peer as the last connection by name and address.
		shadowOf(adapter).setBondedDevices(Collections.singleton(peer));
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Paired|Phone B|00:11:22:33:44:55", list.getAdapter().getItem(0));
		assertEquals("Phone B", ((TextView) activity.findViewById(R.id.bluetooth_last_pairing_device_text_view)).getText().toString());
		assertEquals("00:11:22:33:44:55", PreferenceManager.getDefaultSharedPreferences(app).getString("PREF_BLUETOOTH_LAST_CONNECT_ADR", ""));

		// a long press on the paired device removes its bond and bonds it again
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		assertEquals(BluetoothDevice.BOND_NONE, peer.getBondState());
	}

	@Test
	public void aNewSearchWithNoPairedDeviceEmptiesTheShownList() throws Exception {
		shadowOf(adapter).setEnabled(true);
		BlueToothSetting activity = screen(1).get();
		ListView list = activity.findViewById(R.id.bluetooth_alive_list);
		activity.findViewById(R.id.bluetooth_send_to_last_device_button).performClick();
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getCount());

		// a new search starts from the paired devices: none
		activity.findViewById(R.id.bluetooth_send_to_last_device_button).performClick();
		assertEquals(0, list.getCount());
	}

	@Test
	public void hostAndJoinConnectSwapTheGameInformationAndStartTheGameInMode1() throws Exception {
		shadowOf(adapter).setEnabled(true);
		// The peer is bonded and saved as the last connection with PREF_CORE 2, so the host side
		// has a known peer and a core value to send.
		shadowOf(peer).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(peer));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_BLUETOOTH_LAST_CONNECT_ADR", peer.getAddress())
				.putString("PREF_BLUETOOTH_LAST_CONNECT_NAME", "Phone B").putInt("PREF_CORE", 2).commit();

		// host: visible, then waiting for the joining player
		ActivityController<BlueToothSetting> host = screen(0);
		ServiceController<BluetoothServerService> hostService = Robolectric.buildService(BluetoothServerService.class,
				shadowOf(app).getNextStartedService()).create();
		host.get().findViewById(R.id.bluetooth_send_to_last_device_button).performClick();
		Intent visible = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, visible.getAction());
		assertEquals(120, visible.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
		// The connect tap starts the accept. The test waits until the accept thread has opened its
		// server socket, then deviceConnected returns the host end of the link to the peer.
		host.get().findViewById(R.id.bluetooth_send_file_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ServerAcceptThread accept = hostService.get().acceptThread;
		await(() -> accept.serverSocket != null);
		BluetoothSocket hostSocket = shadowOf(accept.serverSocket).deviceConnected(peer);
		// the game information is on the link once its answer watchdog runs
		await(() -> hostService.get().serverThread);
		String hostInfo = new DataInputStream(shadowOf(hostSocket).getOutputStreamSink()).readUTF();
		// The middle field carries the host's PREF_CORE value of 2.
		assertEquals("kof97.zip##2##1.0", hostInfo);
		// The peer answers with the same file name but core 1. The game still starts, and CORELOAD
		// stays 2, the host's own core.
		shadowOf(hostSocket).getInputStreamFeeder().write(gameInfo("kof97.zip##1##1.0"));
		Intent game = await(() -> shadowOf(host.get()).getNextStartedActivity());
		assertEquals(MAME4all.class.getName(), game.getComponent().getClassName());
		assertEquals(ROM, game.getStringExtra("filename"));
		assertEquals(1, game.getIntExtra("GAME_NETPLAY", 0));
		assertEquals(0, game.getIntExtra("PLAYER", -1));
		assertEquals(2, game.getIntExtra("CORELOAD", 0));
		host.destroy();
		hostService.destroy();

		// join, with its own core preference: it plays the host's
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("PREF_CORE", 1).commit();
		ActivityController<BlueToothSetting> join = screen(1);
		ServiceController<BluetoothClientService> joinService = Robolectric.buildService(BluetoothClientService.class,
				shadowOf(app).getNextStartedService()).create();
		// The shadow device hands out this socket for the service UUID. Writing the host's
		// information into it before the tap means the answer is already waiting when the client
		// connects.
		BluetoothSocket joinSocket = peer.createRfcommSocketToServiceRecord(ServerAcceptThread.SERVICE_UUID);
		shadowOf(joinSocket).getInputStreamFeeder().write(gameInfo(hostInfo));
		join.get().findViewById(R.id.bluetooth_send_file_button).performClick();
		game = await(() -> shadowOf(join.get()).getNextStartedActivity());
		// The client's connected socket becomes the shared link. The client replies with its own
		// information, which carries core 1.
		assertEquals(joinSocket, BluetoothLink.socket);
		assertEquals("kof97.zip##1##1.0", new DataInputStream(shadowOf(joinSocket).getOutputStreamSink()).readUTF());
		assertEquals(1, game.getIntExtra("GAME_NETPLAY", 0));
		assertEquals(1, game.getIntExtra("PLAYER", -1));
		assertEquals(2, game.getIntExtra("CORELOAD", 0));
		joinService.destroy();
	}

	/** Taps connect on the host and links the peer, which answers with this game information. */
	BluetoothSocket link(ActivityController<BlueToothSetting> host, ServiceController<BluetoothServerService> service, String answer)
			throws Exception {
		// The old thread is recorded so the await accepts only the accept thread that this tap
		// starts; on a retry, the thread from the first try would otherwise match at once.
		ServerAcceptThread before = service.get().acceptThread;
		host.get().findViewById(R.id.bluetooth_send_file_button).performClick();
		ServerAcceptThread accept = await(() -> service.get().acceptThread != before ? service.get().acceptThread : null);
		await(() -> accept.serverSocket != null);
		BluetoothSocket socket = shadowOf(accept.serverSocket).deviceConnected(peer);
		shadowOf(socket).getInputStreamFeeder().write(gameInfo(answer));
		return socket;
	}

	@Test
	public void aRetryAfterARefusedTryStaysLinkedWhenTheRefusedTrysWaitRunsOut() throws Exception {
		shadowOf(adapter).setEnabled(true);
		shadowOf(peer).setBondState(BluetoothDevice.BOND_BONDED);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_BLUETOOTH_LAST_CONNECT_ADR", peer.getAddress()).commit();
		ActivityController<BlueToothSetting> host = screen(0);
		ServiceController<BluetoothServerService> service = Robolectric.buildService(BluetoothServerService.class,
				shadowOf(app).getNextStartedService()).create();
		link(host, service, "sf2.zip##1##1.0");
		// The refused try's thread is kept before the retry replaces serverThread, so the test can
		// join it later.
		ServerThread refused = await(() -> service.get().serverThread);
		await(() -> "The other player sent other game data".equals(ShadowToast.getTextOfLatestToast()));
		BluetoothSocket retry = link(host, service, "kof97.zip##1##1.0");
		await(() -> shadowOf(host.get()).getNextStartedActivity());
		service.destroy();
		// the refused try's wait runs out during play
		ServerThread.answerWait = 0;
		refused.join();
		assertSame(retry, BluetoothLink.socket);
	}
}
