/*
 * Checks SaveSlot, the slot chooser for the rom named by the gameRomName extra, against a fresh
 * app folder. setUp fills slot 2 for kof97 with a screenshot copied from the screen drawable, a
 * .sav file and an ips .ini. It then starts the activity and drains the main looper so the list is
 * built before the tests read it. pick clicks a row of the slot list, and each test presses Load,
 * Save or Delete and then reads the result intent or the files left behind.
 */
package com.renmeno.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.renmeno.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SaveSlotTest {

	File dir;
	SaveSlot slot;

	@Before
	public void setUp() throws Exception {
		dir = GameStoreTest.useFreshAppDir();
		new File(dir, ".snap").mkdirs();
		new File(dir, "save/ips").mkdirs();
		// Slot 2 files add _2 to the rom name; slot 0 uses the bare name, as the save test's
		// expected paths show.
		copyPng(new File(dir, ".snap/kof97_2.png"));
		new File(dir, "save/kof97_2.sav").createNewFile();
		new File(dir, "save/ips/kof97_2.ini").createNewFile();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveSlot.class)
				.putExtra("gameRomName", "kof97");
		slot = Robolectric.buildActivity(SaveSlot.class, intent).setup().get();
		// Runs the work posted while the activity started, so the slot times are filled in before
		// the tests read them.
		ShadowLooper.idleMainLooper();
	}

	public static void copyPng(File to) throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.screen);
		FileOutputStream out = new FileOutputStream(to);
		byte[] buf = new byte[4096];
		// Copies in 4096-byte chunks; a read returning 0 or -1 ends the loop.
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		out.close();
		in.close();
	}

	private void pick(int row) {
		ListView list = (ListView) slot.findViewById(R.id.slotlist);
		shadowOf(list).performItemClick(row);
	}

	@Test
	public void listsTheSlotsAndLoadsTheChosenOne() {
		ListView list = (ListView) slot.findViewById(R.id.slotlist);
		// 13 rows, and only slot 2 has a time because only its files exist; an empty slot's time
		// is the empty string.
		assertEquals(13, list.getAdapter().getCount());
		assertEquals("", ((Map) list.getAdapter().getItem(1)).get("time"));
		assertFalse("".equals(((Map) list.getAdapter().getItem(2)).get("time")));
		pick(2);
		slot.findViewById(R.id.btnLoad).performClick();
		ShadowActivity result = shadowOf(slot);
		assertTrue(slot.isFinishing());
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		Intent data = result.getResultIntent();
		// Load returns RESULT_OK with saveorload 2 and the chosen slot's .sav path.
		assertEquals(2, data.getIntExtra("saveorload", 0));
		assertEquals(new File(dir, "save/kof97_2.sav").getPath(), data.getStringExtra("savefile"));
	}

	@Test
	public void savesToTheChosenSlotNumberAndStartsOnTheAutoSlot() {
		// With no row picked, Save uses slot 0, the auto slot, whose files have no number suffix.
		slot.findViewById(R.id.btnSave).performClick();
		Intent data = shadowOf(slot).getResultIntent();
		assertEquals(0, data.getIntExtra("slotnumber", -1));
		assertEquals(new File(dir, "save/kof97.sav").getPath(), data.getStringExtra("savefile"));
		assertEquals(new File(dir, ".snap/kof97.png").getPath(), data.getStringExtra("snapfile"));
	}

	@Test
	public void deleteRemovesTheSlotFilesAndBlanksItsTime() {
		// Delete removes slot 2's .sav, ips .ini and .png, blanks its time and keeps the screen
		// open.
		pick(2);
		slot.findViewById(R.id.btnDelete).performClick();
		assertFalse(new File(dir, "save/kof97_2.sav").exists());
		assertFalse(new File(dir, "save/ips/kof97_2.ini").exists());
		assertFalse(new File(dir, ".snap/kof97_2.png").exists());
		ListView list = (ListView) slot.findViewById(R.id.slotlist);
		assertEquals("", ((Map) list.getAdapter().getItem(2)).get("time"));
		assertFalse(slot.isFinishing());
		// Picking row 5 and then saving reports slot number 5, so the row index is the slot
		// number.
		pick(5);
		slot.findViewById(R.id.btnSave).performClick();
		assertEquals(5, shadowOf(slot).getResultIntent().getIntExtra("slotnumber", -1));
	}
}
