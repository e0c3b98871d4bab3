/*
 * Checks the file-clearing screen on a fresh app folder: after the tap, the kept names remain,
 * including an upper-case name, a .lst, a .log and a file in the romdata subfolder, while two
 * other files are deleted. The screen reports the number and total size of the deleted files, and
 * closing it returns RESULT_OK.
 */
package com.renmeno.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.renmeno.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileManageTest {

	@Test
	public void clearsOnlyFilesNoListNamesAndAnswersOk() throws Exception {
		// The fresh folder comes from GameStoreTest, and the screen works in it.
		File dir = GameStoreTest.useFreshAppDir();
		String[] kept = { "kof97.zip", "SF2.ZIP", "pbobble.zip", "neogeo.zip", "pgm.zip", "mygame.lst",
				"notice.log", "romdata/other.zip" };
		new File(dir, "romdata").mkdirs();
		for (String name : kept)
			new File(dir, name).createNewFile();
		// The two deleted files hold 1536 + 10 = 1546 bytes, which the result text shows as "1KB",
		// with a count of "2".
		Files.write(new File(dir, "junk.zip").toPath(), new byte[1536]);
		Files.write(new File(dir, "old.txt").toPath(), new byte[10]);

		FileManage screen = Robolectric.buildActivity(FileManage.class).setup().get();
		// The result is checked right after the click with no waiting, so the clearing has
		// finished by the time the click returns.
		screen.findViewById(R.id.clear_start).performClick();

		for (String name : kept)
			assertTrue(name, new File(dir, name).exists());
		assertFalse(new File(dir, "junk.zip").exists());
		assertFalse(new File(dir, "old.txt").exists());
		assertEquals(screen.getString(R.string.clear_files_done, "2", "1KB"),
				((TextView) screen.findViewById(R.id.clear_result)).getText().toString());
		screen.findViewById(R.id.clear_close).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}
}
