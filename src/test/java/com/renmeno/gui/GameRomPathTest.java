/*
 * Drives the GameRomPath folder chooser under Robolectric against a fresh app folder on the shadow
 * external storage, where setUp makes the roms and roms2 folders and marks storage mounted before
 * the activity is built. chooseFolder walks the usual path: it taps the sdcard shortcut, clicks
 * the row whose "name" matches, confirms and answers the snapshot dialog. It then checks that the
 * result code, the PREF_ROM_PATH preference, StoragePaths.dataDir and a new romdata subfolder all
 * point at the chosen folder. The tests change only the free space registered with ShadowStatFs
 * and the dialog answer, which reaches the copy, error, room-short and refused cases.
 */
package com.renmeno.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.renmeno.R;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameRomPathTest {

	File sdcard;
	GameRomPath screen;

	@Before
	public void setUp() {
		// Must run before the activity is built, because defaultpathbtn is later expected to show
		// StoragePaths.appDir as set here.
		GameStoreTest.useFreshAppDir();
		sdcard = Environment.getExternalStorageDirectory();
		new File(sdcard, "roms").mkdirs();
		new File(sdcard, "roms2").mkdirs();
		// Set before the activity starts, so that the activity sees mounted external storage when
		// it is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		screen = Robolectric.buildActivity(GameRomPath.class).setup().get();
	}

	/** Shows the sdcard, opens the named folder in the list, confirms and answers the dialog. */
	private File chooseFolder(String name, int answer) {
		File roms = new File(sdcard, name);
		screen.findViewById(R.id.sdcardbutton).performClick();
		ListView list = (ListView) screen.findViewById(R.id.pathlist);
		// Clicks every row whose map has a matching "name"; if none matches, nothing is clicked
		// and the path assertion below fails.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(((Map) list.getAdapter().getItem(i)).get("name")))
				shadowOf(list).performItemClick(i);
		assertEquals(roms.getPath(), ((TextView) screen.findViewById(R.id.pathtext)).getText());
		screen.findViewById(R.id.confirmpathbtn).performClick();
		// Confirming is expected to raise an alert dialog; answer is a DialogInterface BUTTON_
		// constant, positive to take the snapshot pack and negative to refuse it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(answer).performClick();
		// Polls until the activity finishes instead of asserting at once, since the finish need
		// not happen within the click.
		DownloadIPSTest.waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(roms.getPath(), PreferenceManager.getDefaultSharedPreferences(screen).getString("PREF_ROM_PATH", null));
		assertEquals(roms.getPath(), StoragePaths.dataDir);
		assertTrue(new File(roms, "romdata").isDirectory());
		return roms;
	}

	@Test
	public void theShortcutButtonsShowTheirFolders() {
		TextView path = (TextView) screen.findViewById(R.id.pathtext);
		// The netdisk shortcut both shows and creates its folder under the card; setUp never made
		// that folder.
		screen.findViewById(R.id.netdiskbutton).performClick();
		assertEquals(new File(sdcard, "BaiduNetdisk").getPath(), path.getText());
		assertTrue(new File(sdcard, "BaiduNetdisk").isDirectory());
		screen.findViewById(R.id.rootbutton).performClick();
		assertEquals(Environment.getRootDirectory().getPath(), path.getText());
		// Goes back to StoragePaths.appDir, which setUp set through useFreshAppDir.
		screen.findViewById(R.id.defaultpathbtn).performClick();
		assertEquals(StoragePaths.appDir, path.getText());
		// Cancel finishes the activity with RESULT_CANCELED.
		screen.findViewById(R.id.cancelpathbtn).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}

	@Test
	public void choosesANewFolderAndCopiesTheSnapshotPack() throws Exception {
		// Registers 100000 total blocks and 50000 free and available blocks for both the card and
		// the data folder, which is room enough for the pack; the room-short test registers
		// nothing.
		ShadowStatFs.registerStats(sdcard, 100000, 50000, 50000);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
		File roms = chooseFolder("roms", DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(roms, ".snap/kof97.png").isFile());
		assertTrue(new File(roms, ".snap/kawakssnap").isFile());
		// A pack that can't be written (here a file stands where .snap goes) ends with the error toast.
		new File(sdcard, "roms2/.snap").createNewFile();
		// A new activity is needed because the first one finished inside chooseFolder.
		screen = Robolectric.buildActivity(GameRomPath.class).setup().get();
		chooseFolder("roms2", DialogInterface.BUTTON_POSITIVE);
		assertEquals(screen.getString(R.string.clear_zip_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutRoomOrWhenRefusedTheFolderIsTakenWithoutSnapshots() {
		// With no ShadowStatFs stats registered, the folder is still taken, but no .snap folder is
		// copied and the snaps_room_short toast is shown.
		assertFalse(new File(chooseFolder("roms", DialogInterface.BUTTON_POSITIVE), ".snap").exists());
		assertEquals(screen.getString(R.string.snaps_room_short), ShadowToast.getTextOfLatestToast());
		// Answering negative refuses the pack; the folder is still saved and checked as in
		// chooseFolder, but it gets no .snap.
		screen = Robolectric.buildActivity(GameRomPath.class).setup().get();
		assertFalse(new File(chooseFolder("roms2", DialogInterface.BUTTON_NEGATIVE), ".snap").exists());
	}
}
