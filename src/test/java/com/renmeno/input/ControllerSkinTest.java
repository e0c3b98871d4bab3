/*
 * Checks the controller skin picker against two skin folders under StoragePaths.appDir/.skin, one
 * of them with a sample image. It covers the listed rows, the tap-and-save flow and what is left
 * in PREF_CONTROLLER_SKIN. Each open writes the stored value first and only then builds the
 * screen, so the screen sees that value during setup.
 */
package com.renmeno.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.renmeno.R;
import com.renmeno.gui.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControllerSkinTest {

	private Context app;

	@Before
	public void skins() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Only classic gets sample.png, an 8x4 PNG; colorfull has no image.
		File skins = new File(StoragePaths.appDir, ".skin");
		new File(skins, "colorfull").mkdirs();
		new File(skins, "classic").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(skins, "classic/sample.png"))) {
			Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private ControllerSkin open(String stored) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_CONTROLLER_SKIN", stored).commit();
		// visible() attaches the window so the ListView lays out its rows; getChildAt only returns
		// rows that have been laid out.
		return Robolectric.buildActivity(ControllerSkin.class, new Intent(app, ControllerSkin.class)).setup().visible().get();
	}

	private String stored() {
		return PreferenceManager.getDefaultSharedPreferences(app).getString("PREF_CONTROLLER_SKIN", null);
	}

	/**
	 * Finds a row by its map's name entry without assuming folder order; a missing name fails the
	 * test with that name as the message.
	 */
	private int row(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((Map) list.getItemAtPosition(i)).get("name"))) return i;
		}
		throw new AssertionError(name);
	}

	@Test
	public void listsTheSkinFoldersAndSavesTheTappedOne() {
		ControllerSkin screen = open(null);
		ListView list = screen.findViewById(R.id.skin_list);
		// Three rows: Default first, then the two folders.
		assertEquals(3, list.getCount());
		assertEquals("Default", ((Map) list.getItemAtPosition(0)).get("name"));
		int classic = row(list, "classic");
		assertNotNull(((ImageView) list.getChildAt(classic).findViewById(R.id.skin_sample)).getDrawable());

		list.performItemClick(list.getChildAt(classic), classic, classic);
		screen.findViewById(R.id.save).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("classic", stored());
	}

	@Test
	public void saveWithoutATapKeepsTheStoredSkinAndDefaultClearsIt() {
		// Saving without a tap keeps the stored name. Tapping row 0 (Default) and saving removes
		// the key, so stored() gives null. A stored name with no matching folder (gone) is also
		// cleared on save.
		open("colorfull").findViewById(R.id.save).performClick();
		assertEquals("colorfull", stored());

		ControllerSkin screen = open("colorfull");
		ListView list = screen.findViewById(R.id.skin_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		screen.findViewById(R.id.save).performClick();
		assertNull(stored());

		open("gone").findViewById(R.id.save).performClick();
		assertNull(stored());
	}
}
