/*
 * Tests the IPS pack screen against a loopback FileServer that serves a zip holding one game
 * folder. The tests check the download, the unpacking into .ips under the app folder, the finish
 * result, and that nothing is unpacked when free space is too small. Before each test,
 * serveThePack builds the zip, points the PRE_DU preference at the server and sets
 * StoragePaths.appDir on external storage. freeMegabytes and waitFor are shared with DownloadTest.
 */
package com.renmeno.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.renmeno.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadIPSTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FileServer server;

	/** Free space, in megabytes, on the volumes the screens measure. */
	static void freeMegabytes(int megabytes) {
		// Blocks per megabyte are 1048576 / BLOCK_SIZE. The free and available counts are both set
		// to that times the megabytes, and the total to twice that.
		int blocks = megabytes * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks * 2, blocks, blocks);
		// Both the data volume and external storage are registered, since the screens may measure
		// either one.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
	}

	/** Runs the main looper until the condition holds (work runs on the screens' own threads). */
	public static void waitFor(java.util.function.BooleanSupplier done) {
		// The bound is 500 passes of 20 ms, about 10 s. One more idle after the loop runs
		// callbacks posted by the last step before the final check.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			try { Thread.sleep(20); } catch (InterruptedException e) { }
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	@Before
	public void serveThePack() throws Exception {
		File served = tmp.newFolder("served");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served, "ips.zip")));
		// The zip holds a folder entry and then two files. After unpacking, power.dat is compared
		// byte for byte and power.png, 3000 zero bytes, by length.
		zip.putNextEntry(new ZipEntry("kof97/"));
		zip.putNextEntry(new ZipEntry("kof97/power.dat"));
		zip.write("[zh_CN]\nMISC/Power\n".getBytes("UTF-8"));
		zip.putNextEntry(new ZipEntry("kof97/power.png"));
		zip.write(new byte[3000]);
		zip.close();
		server = new FileServer(served);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("PRE_DU", server.url()).commit();
		// The app folder is put under external storage, so the pack, its temporary file and .ips
		// are all checked there.
		StoragePaths.appDir = new File(Environment.getExternalStorageDirectory(), "renmeno").getPath();
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	private DownloadIPS open() {
		return Robolectric.buildActivity(DownloadIPS.class,
				new Intent(RuntimeEnvironment.getApplication(), DownloadIPS.class)).setup().get();
	}

	@Test
	public void thePackDownloadsUnpacksIntoIpsAndFinishReturnsOk() throws Exception {
		freeMegabytes(500);
		DownloadIPS ips = open();
		ips.findViewById(R.id.ips_start).performClick();
		// unzipState reaches 2 once unpacking has finished; the test reads the field directly.
		waitFor(() -> ips.unzipState == 2);

		assertEquals("IPS pack-100%", ((TextView) ips.findViewById(R.id.ips_download_text)).getText().toString());
		assertEquals("[zh_CN]\nMISC/Power\n", new String(Files.readAllBytes(
				new File(StoragePaths.appDir, ".ips/kof97/power.dat").toPath()), "UTF-8"));
		assertEquals(3000, new File(StoragePaths.appDir, ".ips/kof97/power.png").length());
		// The downloaded pack stays on disk as ips.zip, and no ips.tmp is left behind.
		assertTrue(new File(StoragePaths.appDir, "ips.zip").isFile());
		assertFalse(new File(StoragePaths.appDir, "ips.tmp").exists());
		assertEquals("IPS pack unpacked", ShadowToast.getTextOfLatestToast());

		ips.findViewById(R.id.ips_finish).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(ips).getResultCode());
		assertTrue(ips.isFinishing());
	}

	@Test
	public void withTooLittleSpaceThePackIsNotUnpacked() throws Exception {
		// With 0 MB free the download still ends with downloadState 2. The space check then stops
		// the unpack, no .ips folder is made and finishing gives RESULT_CANCELED.
		freeMegabytes(0);
		DownloadIPS ips = open();
		ips.findViewById(R.id.ips_start).performClick();
		waitFor(() -> ips.downloadState == 2);

		assertEquals("Free space is only 0MB, not enough for the files", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(StoragePaths.appDir, ".ips").exists());
		ips.findViewById(R.id.ips_finish).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ips).getResultCode());
	}
}
