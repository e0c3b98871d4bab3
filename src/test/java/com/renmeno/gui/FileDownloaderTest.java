package com.renmeno.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FileServer server;

	@After
	public void stopServer() throws Exception {
		if (server != null)
			server.close();
	}

	@Test
	public void aCutOffDownloadKeepsItsOffsetInTheStoreAndResumesFromIt() throws Exception {
		byte[] data = new byte[100000];
		new Random(8).nextBytes(data);
		File served = tmp.newFolder("served");
		Files.write(new File(served, "game.zip").toPath(), data);
		server = new FileServer(served);
		server.cutAfter = 30000;
		String url = server.url() + "/game.zip";
		File saveDir = tmp.newFolder("roms");
		Context context = RuntimeEnvironment.getApplication();
		DownloadProgressStore store = new DownloadProgressStore(context);
		int[] reported = new int[1];

		try {
			new FileDownloader(context, size -> reported[0] = size, url, saveDir, "game.zip.tmp", 1).download();
			fail("the cut-off download should fail");
		} catch (Exception expected) {
		}
		assertEquals(Collections.singletonMap(1, 30000), store.loadProgress(url));
		assertEquals(30000, reported[0]);

		FileDownloader again = new FileDownloader(context, size -> reported[0] = size, url, saveDir, "game.zip.tmp", 1);
		assertEquals(data.length, again.getFileSize());
		again.download();
		assertTrue(server.gets.contains("/game.zip bytes=30000-99999"));
		assertArrayEquals(data, Files.readAllBytes(new File(saveDir, "game.zip.tmp").toPath()));
		assertEquals(data.length, reported[0]);
		assertTrue(store.loadProgress(url).isEmpty());
	}

	@Test
	public void aServerWithoutTheFileFailsAtTheStart() throws Exception {
		server = new FileServer(tmp.newFolder("served"));
		try {
			new FileDownloader(RuntimeEnvironment.getApplication(), size -> {}, server.url() + "/none.zip",
					tmp.newFolder("roms"), "none.zip.tmp", 1);
			fail("a file the server lacks should refuse the download");
		} catch (RuntimeException expected) {
		}
	}
}
