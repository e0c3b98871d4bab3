/*
 * Runs the IPS patch picker on a kof97 folder of .dat patch descriptions. It checks the grouped
 * list, the preview and description of a tapped row, and the selection file sel/kof97.ini that
 * confirm writes or removes. open waits until the screen has set its adapter before any test reads
 * the list. box reaches a row's check box by its position in the list.
 */
package com.renmeno.ips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmeno.R;
import com.renmeno.gui.DownloadIPSTest;
import com.renmeno.gui.SaveSlotTest;
import com.renmeno.gui.StoragePaths;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IPSManageTest {

	File ips;

	@Before
	public void setUp() throws Exception {
		ips = new File(Environment.getExternalStorageDirectory(), "renmeno/.ips");
		// appDir and dataDir both become external storage /renmeno, the parent of .ips.
		StoragePaths.appDir = StoragePaths.dataDir = ips.getParent();
		new File(ips, "kof97").mkdirs();
		// Each file has a [zh_CN] section with a Group/Title line and then a description. b.dat
		// has a blank line after the heading, and c.dat's title has no group, so it is listed
		// under MISC.
		write("kof97/a.dat", "[zh_CN]\nHacks/Infinite power\nPower bar always full\n[en_US]\nHacks/Infinite power\n");
		write("kof97/b.dat", "[zh_CN]\n\nHacks/Play as bosses\nBosses can be chosen\n");
		write("kof97/c.dat", "[zh_CN]\nNew colours\n");
		// Only a.dat gets a preview image.
		SaveSlotTest.copyPng(new File(ips, "kof97/a.png"));
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(ips, name).toPath(), text.getBytes("UTF-8"));
	}

	private IPSManage open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IPSManage.class)
				.putExtra("gameRomName", "kof97");
		IPSManage screen = Robolectric.buildActivity(IPSManage.class, intent).setup().get();
		DownloadIPSTest.waitFor(() -> screen.adapter != null);
		return screen;
	}

	private CheckBox box(IPSManage screen, int row) {
		ListView list = (ListView) screen.findViewById(R.id.lv_ips);
		// getChildAt counts only rows on screen, so the list position is shifted by the first
		// visible one.
		return (CheckBox) list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.ipscheck);
	}

	@Test
	public void listsPatchesByGroupPreviewsAndSavesTheSelection() throws Exception {
		IPSManage screen = open();
		ListView list = (ListView) screen.findViewById(R.id.lv_ips);
		// Hacks, a, b, MISC, c
		assertEquals(5, list.getAdapter().getCount());
		ImageView preview = (ImageView) screen.findViewById(R.id.iv_preview);
		Object placeholder = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		shadowOf(list).performItemClick(1);
		// The description comes from a.dat's [zh_CN] section, the only one with a description
		// line. The preview bitmap changes from the placeholder to a.png.
		assertEquals("Power bar always full\n", ((TextView) screen.findViewById(R.id.tv_description)).getText().toString());
		assertNotSame(placeholder, ((BitmapDrawable) preview.getDrawable()).getBitmap());

		box(screen, 1).performClick();
		box(screen, 4).performClick();
		screen.findViewById(R.id.btn_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("IPSCOUNT", -1));
		// Rows 1 and 4 are a and c. Confirm writes one file name per line and returns the count as
		// IPSCOUNT.
		assertEquals(Arrays.asList("a.dat", "c.dat"), Files.readAllLines(new File(ips, "sel/kof97.ini").toPath()));
	}

	@Test
	public void aSavedSelectionIsShownAndClearingItRemovesTheFile() throws Exception {
		new File(ips, "sel").mkdirs();
		// b.dat, row 2, starts checked and a.dat, row 1, does not.
		write("sel/kof97.ini", "b.dat\n\n");
		IPSManage screen = open();
		assertTrue(box(screen, 2).isChecked());
		assertFalse(box(screen, 1).isChecked());
		// Reset clears the check boxes once the main looper runs. Confirming with none checked
		// then returns 0 and deletes the selection file.
		screen.findViewById(R.id.btn_reset).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(box(screen, 2).isChecked());
		screen.findViewById(R.id.btn_confirm).performClick();
		assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("IPSCOUNT", -1));
		assertFalse(new File(ips, "sel/kof97.ini").exists());
	}

	@Test
	public void aPatchWithoutTheSectionIsListedAndTheOthersStillGrouped() throws Exception {
		// 0.dat has only an [en_US] section. It is still listed, under an untitled group placed
		// before Hacks, and row 1 selects it.
		write("kof97/0.dat", "[en_US]\nHacks/Infinite time\n");
		IPSManage screen = open();
		ListView list = (ListView) screen.findViewById(R.id.lv_ips);
		// untitled, 0, Hacks, a, b, MISC, c
		assertEquals(7, list.getAdapter().getCount());
		box(screen, 1).performClick();
		screen.findViewById(R.id.btn_confirm).performClick();
		assertEquals(Arrays.asList("0.dat"), Files.readAllLines(new File(ips, "sel/kof97.ini").toPath()));
	}
}
