/*
 * Checks GameStore, which builds game lists from the files in the app folder, the bundled game
 * data and romdata .dat records. useFreshAppDir is shared with the other screen tests: it points
 * both StoragePaths fields at a renmeno folder on the shadow external storage, makes its save
 * subfolder and clears the favourites file. Each test writes only the files it needs and then
 * builds a new GameStore from the application and a list type. The list type picks which of the
 * games are kept.
 */
package com.renmeno.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStoreTest {

	/** Points the app folders at this test's external storage; returns the folder. */
	static File useFreshAppDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "renmeno");
		// Both fields get the same path, so in these tests the rom folder and the data folder are
		// one folder.
		StoragePaths.appDir = StoragePaths.dataDir = dir.getPath();
		new File(dir, "save").mkdirs();
		// The favourites path is fixed when GameStore loads, perhaps in an earlier test's folder.
		new File(GameStore.MY_GAME_LIST_FILE).getParentFile().mkdirs();
		// Deleting the file starts each test with no favourites; its parent is made first so that
		// later favourites calls can write the file there.
		new File(GameStore.MY_GAME_LIST_FILE).delete();
		return dir;
	}

	File dir;

	@Before
	public void setUp() {
		dir = useFreshAppDir();
	}

	@Test
	public void marksPresentGamesFirstAndFiltersByListType() throws Exception {
		new File(dir, "sf2.zip").createNewFile();
		new File(dir, ".ips/sf2").mkdirs();
		// List type 0 keeps every game of the default category, here four entries.
		List all = new GameStore(RuntimeEnvironment.getApplication(), 0).getFightList();
		// sf2.zip is the only file present, so it is sorted ahead of the three missing games.
		assertEquals(4, all.size());
		Map first = (Map) all.get(0);
		assertEquals("sf2.zip", first.get("name"));
		assertEquals(new File(dir, "sf2.zip").getPath(), first.get("file"));
		assertEquals("街头霸王2", first.get("info"));
		// True because a .ips/sf2 folder exists.
		assertEquals(Boolean.TRUE, first.get("ips"));
		Map missing = (Map) all.get(1);
		assertEquals("kof97.zip", missing.get("name"));
		// A missing game keeps its name but has no "file" value.
		assertNull(missing.get("file"));

		// Type 1 keeps the single present game and type 2 the three missing ones, so together they
		// make up the four.
		assertEquals(1, new GameStore(RuntimeEnvironment.getApplication(), 1).getFightList().size());
		assertEquals(3, new GameStore(RuntimeEnvironment.getApplication(), 2).getFightList().size());
		// getListByType(1) selects category 1, whose three games are counted whether present or
		// not.
		assertEquals(3, new GameStore(RuntimeEnvironment.getApplication(), 0).getListByType(1).size());
	}

	@Test
	public void favouritesAreAddedAndRemoved() throws Exception {
		new File(dir, "dino.zip").createNewFile();
		GameStore store = new GameStore(RuntimeEnvironment.getApplication(), 0);
		assertEquals(0, store.getMyGameList().size());
		// Names are passed without .zip; they come back as full .zip paths, as the assertion after
		// clearMyGameList shows.
		store.appendMyGameEntry("dino", "恐龙快打");
		store.appendMyGameEntry("knights", "圆桌骑士");
		// Type 4 is the favourites list, holding both entries with dino first.
		List mine = store.getListByType(4);
		assertEquals(2, mine.size());
		String dino = new File(dir, "dino.zip").getPath();
		assertEquals(dino, ((Map) mine.get(0)).get("file"));
		assertEquals(true, store.containsRomName(mine, dino));

		// After dino is removed and clearMyGameList runs, one entry, knights, remains, and its
		// "name" is its full path.
		store.removeFromMyGame(dino);
		store.clearMyGameList();
		mine = store.getMyGameList();
		assertEquals(1, mine.size());
		assertEquals(new File(dir, "knights.zip").getPath(), ((Map) mine.get(0)).get("name"));
	}

	@Test
	public void aRomDataRecordWithoutRomNameIsMissing() throws Exception {
		new File(dir, "dino.zip").createNewFile();
		new File(dir, "romdata").mkdirs();
		try (FileWriter w = new FileWriter(new File(dir, "romdata/hacks.dat"))) {
			// Three records ended by [end]: one with only a Game line, one with RomName dino, and
			// one with another Game line.
			w.write("System: CPS1\nGame: No name\n[end]\nSystem: CPS1\nRomName: dino\n[end]\nSystem: CPS1\nGame: Other\n[end]\n");
		}
		// Type 5 lists romdata records; a record with a RomName whose zip exists is named "<dat
		// file> > <rom>.zip" and sorted first.
		List list = new GameStore(RuntimeEnvironment.getApplication(), 0).getListByType(5);
		assertEquals(3, list.size());
		assertEquals("hacks.dat > dino.zip", ((Map) list.get(0)).get("name"));
		// Records without a RomName have no file; the last one's info is its Game text in lower
		// case, "Other" giving "other".
		assertNull(((Map) list.get(1)).get("file"));
		assertNull(((Map) list.get(2)).get("file"));
		assertEquals("other", ((Map) list.get(2)).get("info"));
	}

	@Test
	public void answersRomInfoFromBundledData() throws Exception {
		GameStore store = new GameStore(RuntimeEnvironment.getApplication(), 0);
		// kof97pls is a clone with kof97 as parent; a parent game reports the text "(null)" as its
		// parent, and an unknown name gives null.
		GameEntry clone = store.loadBsData("kof97pls");
		assertEquals("NEOGEO", clone.getSystemName());
		assertEquals("kof97", clone.getParentRom());
		assertEquals("(null)", store.loadBsData("kof97").getParentRom());
		assertNull(store.loadBsData("nosuchgame"));
	}
}
