/*
 * Tests the ROM download screen against a loopback FileServer serving a ROM (kof97a.zip) and its
 * parent (kof97.zip), both filled with random bytes. The tests cover fetching a missing parent
 * before the ROM, resuming a cut-off download from its saved offset, the other buttons, the
 * low-space warning and the no-network dialog. open() passes the ROM, the parent name and the info
 * text; a parent of "(null)" gives a ROM-only download. server.gets records each GET's path and
 * Range header, so tests can check order and offsets.
 */
package com.renmeno.gui;

import static com.renmeno.gui.DownloadIPSTest.freeMegabytes;
import static com.renmeno.gui.DownloadIPSTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import com.renmeno.R;
import com.renmeno.input.KeyConsume;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FileServer server;
	/**
	 * Random fills with fixed, different seeds give repeatable, distinct contents.
	 * assertArrayEquals then shows each file arrived whole and in order.
	 */
	private final byte[] rom = new byte[120000];
	private final byte[] parent = new byte[50000];
	private File roms;

	@Before
	public void serveTheRoms() throws Exception {
		new Random(3).nextBytes(rom);
		new Random(4).nextBytes(parent);
		File served = tmp.newFolder("served");
		Files.write(new File(served, "kof97a.zip").toPath(), rom);
		Files.write(new File(served, "kof97.zip").toPath(), parent);
		server = new FileServer(served);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("PRE_DU", server.url()).commit();
		roms = new File(Environment.getExternalStorageDirectory(), "renmeno");
		// The app and data folders point at one external folder, where the downloaded files are
		// checked.
		StoragePaths.appDir = StoragePaths.dataDir = roms.getPath();
		// 500 MB is enough for every test here; lowSpaceIsToldOnOpening lowers it before opening
		// the screen.
		freeMegabytes(500);
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	private Download open(String parentRom) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Download.class)
				.putExtra("currom", "kof97a.zip").putExtra("parentrom", parentRom)
				.putExtra("info", "King of Fighters '97 (set 2)").putExtra("snapfile", "/none.png");
		Download download = Robolectric.buildActivity(Download.class, intent).setup().get();
		// The extra idle lets work the screen posts while opening run before the test looks at it.
		shadowOf(Looper.getMainLooper()).idle();
		return download;
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aRomWithAMissingParentDownloadsBothAndFinishReturnsOk() throws Exception {
		Download download = open("kof97");
		download.findViewById(R.id.download_start).performClick();
		// romState reaches 2 once the ROM has been fully downloaded.
		waitFor(() -> download.romState == 2);

		assertArrayEquals(parent, Files.readAllBytes(new File(roms, "kof97.zip").toPath()));
		assertArrayEquals(rom, Files.readAllBytes(new File(roms, "kof97a.zip").toPath()));
		assertFalse(new File(roms, "kof97a.zip.tmp").exists());
		// The parent is fetched first. Each whole file is asked for as bytes=0 up to its length
		// minus 1: 49999 for 50000 bytes and 119999 for 120000.
		assertEquals(Arrays.asList("/kof97.zip bytes=0-49999", "/kof97a.zip bytes=0-119999"), server.gets);
		assertEquals("kof97.zip-100%", text(download, R.id.download_parent_text));
		assertEquals("kof97a.zip-100%", text(download, R.id.download_rom_text));
		assertEquals("Download complete", ShadowToast.getTextOfLatestToast());

		download.findViewById(R.id.download_finish).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());
	}

	@Test
	public void aCutOffDownloadKeepsItsOffsetAndResumesFromIt() throws Exception {
		Download download = open("(null)");
		// The server cuts the next ranged response after 30000 bytes, so the screen reports a
		// failure, romState falls back to 0 and the progress store keeps 30000 under key 1 for the
		// ROM's URL.
		server.cutAfter = 30000;
		download.findViewById(R.id.download_start).performClick();
		waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, download.romState);
		assertEquals(Collections.singletonMap(1, 30000),
				new DownloadProgressStore(download).loadProgress(server.url() + "/kof97a.zip"));

		// The second tap asks for bytes=30000-119999, the rest of the 120000 bytes. Once the file
		// is whole, its progress entry is removed.
		download.findViewById(R.id.download_start).performClick();
		waitFor(() -> download.romState == 2);
		assertEquals("/kof97a.zip bytes=30000-119999", server.gets.get(1));
		assertArrayEquals(rom, Files.readAllBytes(new File(roms, "kof97a.zip").toPath()));
		assertTrue(new DownloadProgressStore(download).loadProgress(server.url() + "/kof97a.zip").isEmpty());
	}

	@Test
	public void theOtherButtonsOpenTheRomFolderThePointsStoreAndTheShareLink() {
		Download download = open("(null)");
		download.findViewById(R.id.download_rompath).performClick();
		// The ROM-folder button opens GameRomPath for a result. dataDir is changed before the
		// result arrives, so romPath is rebuilt from the new folder: "/other" + "/kof97a.zip".
		Intent folder = shadowOf(download).getNextStartedActivityForResult().intent;
		assertEquals(GameRomPath.class.getName(), folder.getComponent().getClassName());
		StoragePaths.dataDir = "/other";
		shadowOf(download).receiveResult(folder, Activity.RESULT_OK, new Intent());
		assertEquals("/other/kof97a.zip", download.romPath);

		download.findViewById(R.id.download_points).performClick();
		assertEquals(KeyConsume.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());
		download.findViewById(R.id.download_link).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(download).getNextStartedActivity().getAction());
		download.findViewById(R.id.download_finish).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());
	}

	@Test
	public void lowSpaceIsToldOnOpening() {
		// At 60 MB the warning appears on opening, before any tap. The 500 MB set in the other
		// tests gives no warning.
		freeMegabytes(60);
		open("(null)");
		assertEquals("Free space is only 60MB, not enough for the files", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkNothingStartsAndTheDialogOpensSettings() {
		Download download = open("(null)");
		ConnectivityManager cm = (ConnectivityManager) download.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the start tap only shows the dialog and no request reaches the
		// server. The positive button opens the system settings.
		shadowOf(cm).setActiveNetworkInfo(null);
		download.findViewById(R.id.download_start).performClick();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("No network connection", shadowOf(dialog).getTitle().toString());
		assertEquals(0, download.romState);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(download).getNextStartedActivity().getAction());
		assertTrue(server.gets.isEmpty());
	}
}
