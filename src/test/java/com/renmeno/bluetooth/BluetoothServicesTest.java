/*
 * Tests the server and client Bluetooth services on their own, driving them with their action
 * broadcasts and checking which actions they broadcast back, chiefly ACTION_CONNECT_ERROR. The
 * services connect on their own threads, so awaitBroadcast polls the recorded broadcasts while
 * idling the main looper. The shared static link socket and answer wait are reset in tearDown.
 */
package com.renmeno.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothServicesTest {

	Application app;
	BluetoothDevice peer;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		peer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
	}

	@After
	public void tearDown() throws IOException {
		BluetoothLink.close();
		ServerThread.answerWait = 10000;
	}

	List<String> sentActions() {
		// This holds the action of every broadcast the application has sent so far, in order,
		// including the ones the test sends itself.
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	/** Runs the main looper until the action has been broadcast, for at most 5 s. */
	void awaitBroadcast(String action) throws InterruptedException {
		// 500 passes of 10 ms make the 5 s bound. The failure message lists the actions that were
		// seen instead.
		for (int i = 0; i < 500 && !sentActions().contains(action); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(action + " in " + sentActions(), sentActions().contains(action));
	}

	@Test
	public void aWaitTheHostCancelsIsNoFailure() throws Exception {
		// The service is built without an intent; the accept is started by the broadcast alone.
		BluetoothServerService service = Robolectric.buildService(BluetoothServerService.class).create().get();
		app.sendBroadcast(new Intent("ACTION_START_CONNETCT_ACCEPT"));
		shadowOf(Looper.getMainLooper()).idle();
		ServerAcceptThread accept = service.acceptThread;
		// The test waits until the accept thread has opened its server socket, so the stop closes
		// a listening socket instead of racing the open.
		for (int i = 0; i < 500 && accept.serverSocket == null; i++) {
			Thread.sleep(10);
		}
		app.sendBroadcast(new Intent("ACTION_STOP_CONNECT"));
		shadowOf(Looper.getMainLooper()).idle();
		// the shadow's accept doesn't see the close: woken, it fails as a closed one would
		accept.interrupt();
		accept.join(2000);
		shadowOf(Looper.getMainLooper()).idle();
		// A wait that the host stops ends without an error broadcast.
		assertTrue(!sentActions().contains("ACTION_CONNECT_ERROR"));
	}

	@Test
	public void joinReportsAFailedConnectionAndThenAPeerThatNeverAnswers() throws Exception {
		// Creating the service registers its broadcast handling; nothing else from it is used.
		Robolectric.buildService(BluetoothClientService.class).create();
		// the shadow device hands out one socket: closed, its connect fails
		peer.createRfcommSocketToServiceRecord(ServerAcceptThread.SERVICE_UUID).close();
		app.sendBroadcast(new Intent("ACTION_START_CONNECT_TO_SERVER").putExtra("DEVICE", peer));
		awaitBroadcast("ACTION_CONNECT_ERROR");
		assertNull(BluetoothLink.socket);

		// linked, the game information sent, and no answer within the wait: the link is closed
		shadowOf(app).clearBroadcastIntents();
		// The link is set directly and ACTION_DATA_SENT is sent, so no connection is made. With a
		// 200 ms wait and nothing fed into the socket, the error is broadcast and the shared link
		// is cleared.
		BluetoothLink.socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66")
				.createRfcommSocketToServiceRecord(ServerAcceptThread.SERVICE_UUID);
		ServerThread.answerWait = 200;
		app.sendBroadcast(new Intent("ACTION_DATA_SENT"));
		awaitBroadcast("ACTION_CONNECT_ERROR");
		assertNull(BluetoothLink.socket);
	}
}
