/*
 * Exercises the splash screen and MainMenu under Robolectric, using a fresh app folder that holds
 * only dino.zip. start builds MainMenu with the intent the splash sends and polls until
 * listAdapter exists; every helper below reads menu, so start must run first. tap, longPress and
 * holdAndLift act on rows found by their "name" value, detail reads views from the game detail
 * popup, next takes the next started intent and answer clicks a dialog button and drains the main
 * looper. The tests then compare started intents, preferences, toasts and list contents.
 */
package com.renmeno.gui;

import static com.renmeno.gui.DownloadIPSTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renmeno.HelpActivity;
import com.renmeno.MAME4all;
import com.renmeno.R;
import com.renmeno.bluetooth.BlueToothSetting;
import com.renmeno.hotspot.HotspotClient;
import com.renmeno.hotspot.HotspotServer;
import com.renmeno.hotspot.WlanClient;
import com.renmeno.hotspot.WlanServer;
import com.renmeno.input.KeyConsume;
import com.renmeno.ips.IPSManage;
import com.renmeno.prefs.UserPreferences;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The splash and the main menu, started as the program starts them, each job by its views. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	File dir;
	SharedPreferences prefs;
	MainMenu menu;
	ActivityController<MainMenu> controller;

	@Before
	public void setUp() throws Exception {
		dir = GameStoreTest.useFreshAppDir();
		// dino.zip is the only game file present, so every other game in the lists appears as
		// missing.
		new File(dir, "dino.zip").createNewFile();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		// Clears the config file property that the notice test sets, so later tests don't read its
		// online config.
		System.clearProperty(MobclickAgent.CONFIG_FILE_PROPERTY);
	}

	/** Starts the menu with the intent the splash sends, and waits for the game list. */
	MainMenu start() {
		controller = Robolectric.buildActivity(MainMenu.class, new Intent(RuntimeEnvironment.getApplication(), MainMenu.class)).setup();
		menu = controller.get();
		// listAdapter may still be null right after setup, so start polls until the list exists.
		waitFor(() -> menu.listAdapter != null);
		return menu;
	}

	List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < menu.listAdapter.getCount(); i++)
			names.add((String) ((Map) menu.listAdapter.getItem(i)).get("name"));
		return names;
	}

	int row(String name) {
		int position = names().indexOf(name);
		// Fails with the current names in the message when the row is absent, instead of clicking
		// position -1.
		assertTrue(name + " in " + names(), position >= 0);
		return position;
	}

	void tap(String name) {
		// Passes a null view, so the click reaches the list's item click listener by position
		// alone.
		menu.gameList.performItemClick(null, row(name), 0);
	}

	void longPress(String name) {
		// Calls the long-click listener directly, with no touch timing; holdAndLift covers the
		// real gesture.
		menu.gameList.getOnItemLongClickListener().onItemLongClick(menu.gameList, null, row(name), 0);
	}

	/** A finger held on the row past the long-press time, then lifted. */
	void holdAndLift(String name) {
		// getChildAt counts only visible children, so the adapter position is offset by the first
		// visible position; row 2 with first visible 0 is child 2.
		View item = menu.gameList.getChildAt(row(name) - menu.gameList.getFirstVisiblePosition());
		float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		menu.gameList.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idles for twice the long-press timeout, so the long press fires while the finger is
		// still down.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2, TimeUnit.MILLISECONDS);
		menu.gameList.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Runs anything posted by the lift, so the test can then check that no details popup
		// opened.
		ShadowLooper.idleMainLooper();
	}

	View detail(int id) {
		return menu.gameDetailPopup.getContentView().findViewById(id);
	}

	Intent next() {
		// Each call removes the intent it returns, so the next call sees the following intent or
		// null.
		return shadowOf(menu).getNextStartedActivity();
	}

	void answer(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		// Runs the work the button posts, so effects such as toasts are visible to the next
		// assertion.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void splashUnpacksTheBundledDataThenOpensTheMenu() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Intro intro = Robolectric.buildActivity(Intro.class, launch).setup().get();
		// The splash unpacks its data before starting the menu, so the test waits for a started
		// activity.
		waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null);
		// Each of these files must exist after unpacking; the file name is the assertion message.
		for (String file : new String[] { "config/config_2", "config/common6key.cfg", "neogeo.zip", "pgm.zip",
				"cheats/kof97.ini", ".skin/classic/sample.png", ".skin/colorfull/sample.png", ".snap/kof97.png" })
			assertTrue(file, new File(dir, file).isFile());
		assertTrue(new File(dir, ".ips").isDirectory());
		assertEquals(MainMenu.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
		assertEquals(R.anim.mainfadein, shadowOf(intro).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.introfadeout, shadowOf(intro).getPendingTransitionExitAnimationResourceId());
		// The status text still shows decompress_snaps when the menu is started.
		assertEquals(intro.getString(R.string.decompress_snaps), intro.statusText.getText().toString());
	}

	@Test
	public void categoriesAndListTypesFilterTheList() {
		start();
		// Category 1 (beat 'em up) is the first one shown; present games come first, in black.
		assertEquals(List.of("dino.zip", "punisher.zip", "knights.zip"), names());
		// The type1 indicator is purple_main while category 1 is shown and purple once another
		// category is chosen.
		assertEquals(menu.getResources().getColor(R.color.purple_main), ((ColorDrawable) menu.findViewById(R.id.type1_indicator).getBackground()).getColor());
		View present = menu.listAdapter.getView(0, null, menu.gameList);
		// Present games draw their second line in black (0xFF000000), missing ones in blue
		// (0xFF0000FF).
		assertEquals(0xFF000000, ((TextView) present.findViewById(R.id.gridview_item_line2)).getCurrentTextColor());
		assertEquals(0xFF0000FF, ((TextView) menu.listAdapter.getView(1, null, menu.gameList).findViewById(R.id.gridview_item_line2)).getCurrentTextColor());
		menu.findViewById(R.id.btn_type_zero).performClick();
		// Category zero shows four games, all missing here.
		assertEquals(List.of("kof97.zip", "kof97pls.zip", "sf2.zip", "sf2ce.zip"), names());
		assertEquals(menu.getResources().getColor(R.color.purple), ((ColorDrawable) menu.findViewById(R.id.type1_indicator).getBackground()).getColor());
		// Returns to category 1 before the list type is changed.
		menu.findViewById(R.id.btn_type_one).performClick();

		menu.findViewById(R.id.btn_options).performClick();
		// The third list type is stored as LIST_TYPE 2 and keeps only the missing games, punisher
		// and knights.
		menu.settingsPopup.getContentView().findViewById(R.id.item_listtype_third).performClick();
		menu.settingsPopup.dismiss();
		assertEquals(2, prefs.getInt("LIST_TYPE", 0));
		assertEquals(List.of("punisher.zip", "knights.zip"), names());
		menu.findViewById(R.id.btn_options).performClick();
		menu.settingsPopup.getContentView().findViewById(R.id.item_listtype_second).performClick();
		// Picking the second type unticks the third, so the list-type boxes act as a single
		// choice.
		assertFalse(((CheckBox) menu.settingsPopup.getContentView().findViewById(R.id.item_lt_third)).isChecked());
		menu.settingsPopup.dismiss();
		// The second type keeps only present games, leaving dino.
		assertEquals(List.of("dino.zip"), names());
	}

	@Test
	public void noticesComeFromTheOnlineConfigAndPageBackAndForth() throws Exception {
		File config = new File(dir, "online.json");
		try (FileWriter w = new FileWriter(config)) {
			// The online config gives a notice and a "du" address; notice.log holds an older
			// notice between <start> and <end> markers.
			w.write("{\"notice\":\"Second notice\",\"du\":\"http://127.0.0.1:8080/\"}");
		}
		try (FileWriter w = new FileWriter(new File(dir, "notice.log"))) {
			w.write("<start>\nFirst notice\n<end>\n");
		}
		// Points MobclickAgent at the local config before start, so the menu reads it while
		// starting; tearDown clears it.
		System.setProperty(MobclickAgent.CONFIG_FILE_PROPERTY, config.getPath());
		start();
		// A notice in the config sets PRE_NEW_NOTIC, and "du" is stored as PRE_DU.
		assertTrue(prefs.getBoolean("PRE_NEW_NOTIC", false));
		assertEquals("http://127.0.0.1:8080/", prefs.getString("PRE_DU", null));

		menu.findViewById(R.id.btn_notice).performClick();
		ShadowLooper.idleMainLooper();
		// Opening the notices clears the new-notice flag.
		assertFalse(prefs.getBoolean("PRE_NEW_NOTIC", true));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		TextView text = (TextView) popup.findViewById(R.id.notice_text);
		// Page 1 is the online notice and page 2 the logged one; next past the last page and prev
		// before the first both stay put, so noticePage ends at 1.
		assertEquals("Second notice\n", text.getText().toString());
		popup.findViewById(R.id.notice_next_btn).performClick();
		assertEquals("First notice\n", text.getText().toString());
		popup.findViewById(R.id.notice_next_btn).performClick();
		assertEquals("First notice\n", text.getText().toString());
		popup.findViewById(R.id.notice_prev_btn).performClick();
		assertEquals("Second notice\n", text.getText().toString());
		popup.findViewById(R.id.notice_prev_btn).performClick();
		assertEquals(1, menu.noticePage);
	}

	@Test
	public void theDetailsShowTheGameAndStartItWithItsPatches() throws Exception {
		start();
		tap("dino.zip");
		// The title is game_detail_info followed by the system name, CPS1 for dino.
		assertEquals(menu.getString(R.string.game_detail_info) + "CPS1", ((TextView) detail(R.id.detail_textname)).getText().toString());
		assertEquals(13, ((GalleryFlow) detail(R.id.detail_gallery)).getAdapter().getCount());
		detail(R.id.start_game).performClick();
		Intent game = next();
		assertEquals(MAME4all.class.getName(), game.getComponent().getClassName());
		assertEquals(new File(dir, "dino.zip").getPath(), game.getStringExtra("filename"));
		// A plain start loads no state (GAME_LOAD 0) and no patches (USEIPS 0).
		assertEquals(0, game.getIntExtra("GAME_LOAD", -1));
		assertEquals(0, game.getIntExtra("USEIPS", -1));

		// With patches chosen in the IPS manager and the box ticked, the game starts with them.
		new File(dir, ".ips/sel").mkdirs();
		new File(dir, ".ips/sel/dino.ini").createNewFile();
		// PREF_CORE 0 is expected to appear as CORELOAD 1 in the game intent.
		prefs.edit().putInt("PREF_CORE", 0).commit();
		tap("dino.zip");
		((CheckBox) detail(R.id.item_use_ips)).setChecked(true);
		detail(R.id.start_game).performClick();
		game = next();
		assertEquals(1, game.getIntExtra("USEIPS", -1));
		assertEquals(1, game.getIntExtra("CORELOAD", -1));
	}

	@Test
	public void theTextsKeepTheirSpacesAndARomDataGameWithoutParentIsUnsupported() throws Exception {
		new File(dir, "sf2ce.zip").createNewFile();
		new File(dir, "romdata").mkdirs();
		try (FileWriter w = new FileWriter(new File(dir, "romdata/hacks.dat"))) {
			// A romdata record whose Parent is "(null)" makes that hack unsupported.
			w.write("System: CPS2\nRomName: dino\nGame: Dino hack\nParent: (null)\n[end]\n");
		}
		start();
		menu.findViewById(R.id.btn_type_zero).performClick();
		tap("sf2ce.zip");
		// The texts are compared whole, including the space after each colon.
		assertEquals("System: CPS1", ((TextView) detail(R.id.detail_textname)).getText().toString());
		// sf2ce.zip is present but its parent sf2 is not, so the status asks to download the
		// parent.
		assertEquals("Parent ROM: sf2 is missing, download it", ((TextView) detail(R.id.detail_romstatus)).getText().toString());
		// Closes the popup before long-pressing sf2.zip, which is missing and only shows a toast.
		detail(R.id.colse_detail).performClick();
		longPress("sf2.zip");
		assertEquals("ROM not found: sf2.zip (tap the game to download it)", ShadowToast.getTextOfLatestToast());
		menu.findViewById(R.id.btn_type_five).performClick();
		tap("hacks.dat > dino.zip");
		assertEquals("This game is not supported", ((TextView) detail(R.id.detail_romstatus)).getText().toString());
	}

	@Test
	public void aSaveStateAndAReplayStartFromTheDetails() throws Exception {
		start();
		// The .sav and .rec files are named after the rom and kept in the save folder.
		new File(dir, "save/dino.sav").createNewFile();
		new File(dir, "save/dino.rec").createNewFile();
		tap("dino.zip");
		detail(R.id.collect_game).performClick();
		Intent game = next();
		// collect_game loads the .sav with GAME_LOAD 1 and leaves PREF_SAVE_COUNT at 2.
		assertEquals(1, game.getIntExtra("GAME_LOAD", -1));
		assertEquals(new File(dir, "save/dino.sav").getPath(), game.getStringExtra("GAME_LOAD_FILEPATH"));
		assertEquals(2, prefs.getInt("PREF_SAVE_COUNT", 3));
		tap("dino.zip");
		detail(R.id.load_savestate).performClick();
		game = next();
		// load_savestate plays the .rec with GAME_LOAD 2.
		assertEquals(2, game.getIntExtra("GAME_LOAD", -1));
		assertEquals(new File(dir, "save/dino.rec").getPath(), game.getStringExtra("GAME_LOAD_FILEPATH"));
	}

	@Test
	public void usedUpCreditsCloseTheDetailButtonsBehindTheUnlockDialog() {
		// All three credit counts start at 0.
		prefs.edit().putInt("PREF_SAVE_COUNT", 0).putInt("PREF_REPLAY_COUNT", 0).putInt("PREF_BLUETOOTH_COUNT", 0).commit();
		start();
		// With no credits left, each of the three buttons asks with the exit_app message, and the
		// positive answer opens KeyConsume.
		for (int button : new int[] { R.id.collect_game, R.id.load_savestate, R.id.other_option }) {
			tap("dino.zip");
			detail(button).performClick();
			assertEquals(menu.getString(R.string.exit_app), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			answer(DialogInterface.BUTTON_POSITIVE);
			assertEquals(KeyConsume.class.getName(), next().getComponent().getClassName());
		}
		// A bought save function opens them again.
		prefs.edit().putBoolean("PREF_IS_BASE1", true).commit();
		// With PREF_IS_BASE1 set, load_savestate no longer asks; dino has no replay file, so
		// nothing starts and snap_none is shown.
		tap("dino.zip");
		detail(R.id.load_savestate).performClick();
		assertNull(next());
		assertEquals(menu.getString(R.string.snap_none), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachNetPlayChoiceOpensItsLobbyAsHostOrJoin() {
		start();
		// Rows follow the net types Bluetooth, hotspot and wlan; columns follow the player, 0 to
		// host and 1 to join.
		int[] types = { R.id.net_button_zero, R.id.net_button_one, R.id.net_button_two };
		Class[][] lobbies = { { BlueToothSetting.class, BlueToothSetting.class }, { HotspotServer.class, HotspotClient.class },
				{ WlanServer.class, WlanClient.class } };
		for (int type = 0; type < 3; type++)
			for (int player = 0; player < 2; player++) {
				// Each round restores one net credit, and opening a lobby spends it back to 0.
				prefs.edit().putInt("PREF_BLUETOOTH_COUNT", 1).commit();
				tap("dino.zip");
				detail(R.id.other_option).performClick();
				View popup = menu.networkPopup.getContentView();
				popup.findViewById(types[type]).performClick();
				// net_start opens the host side as player 0, and net_cancle the join side as
				// player 1.
				popup.findViewById(player == 0 ? R.id.net_start : R.id.net_cancle).performClick();
				Intent lobby = next();
				assertEquals(lobbies[type][player].getName(), lobby.getComponent().getClassName());
				assertEquals(player, lobby.getIntExtra("PLAYER", -1));
				assertEquals("dino", lobby.getStringExtra("romname"));
				assertEquals(type, prefs.getInt("PREF_NETTYPE", -1));
				// The chosen type is stored as PREF_NETTYPE, and the lobby gets the rom name
				// without .zip.
				assertEquals(0, prefs.getInt("PREF_BLUETOOTH_COUNT", -1));
			}
	}

	@Test
	public void theIpsManagerOpensAndItsResultTicksTheBox() {
		start();
		tap("dino.zip");
		// delete_game opens the IPS manager for the rom name without .zip.
		detail(R.id.delete_game).performClick();
		Intent ips = next();
		assertEquals(IPSManage.class.getName(), ips.getComponent().getClassName());
		assertEquals("dino", ips.getStringExtra("gameRomName"));
		// A RESULT_OK reply with IPSCOUNT 2 ticks the use-IPS box in the detail popup.
		shadowOf(menu).receiveResult(ips, Activity.RESULT_OK, new Intent().putExtra("IPSCOUNT", 2));
		ShadowLooper.idleMainLooper();
		assertTrue(((CheckBox) detail(R.id.item_use_ips)).isChecked());
	}

	@Test
	public void aFavouriteIsAddedAndRemoved() {
		start();
		holdAndLift("dino.zip");
		// The long press opens only the options dialog, not the details too.
		assertNull(menu.gameDetailPopup);
		// The neutral button adds a favourite the first time and reports collect_repeat for a
		// duplicate.
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(menu.getString(R.string.collect_ok), ShadowToast.getTextOfLatestToast());
		longPress("dino.zip");
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(menu.getString(R.string.collect_repeat), ShadowToast.getTextOfLatestToast());
		menu.findViewById(R.id.btn_type_four).performClick();
		// Favourites rows are named by full path, so the lookup uses the folder path plus
		// /dino.zip.
		String favourite = dir.getPath() + "/dino.zip";
		assertEquals(List.of(favourite), names());
		longPress(favourite);
		// On a favourites row the neutral button removes the entry, leaving the list empty.
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(List.of(), names());
	}

	@Test
	public void aFileIsDeletedAfterConfirmation() {
		start();
		longPress("dino.zip");
		// The positive option leads to a second, show_note confirmation before anything is
		// deleted.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(menu.getString(R.string.show_note), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		// Deleting runs behind a progress dialog; the test polls until it closes.
		waitFor(() -> !menu.progressDialog.isShowing());
		assertFalse(new File(dir, "dino.zip").exists());
		// The row stays in the list, now without a file, like any other missing game.
		assertNull(((Map) menu.listAdapter.getItem(row("dino.zip"))).get("file"));
	}

	@Test
	public void aMissingRomOpensTheDownloadScreen() {
		start();
		tap("punisher.zip");
		Intent download = next();
		assertEquals(Download.class.getName(), download.getComponent().getClassName());
		// The Download screen gets the rom name and its system as "info", and it is started for
		// request code 3.
		assertEquals("punisher.zip", download.getStringExtra("currom"));
		assertEquals("CPS2", download.getStringExtra("info"));
		assertEquals(3, shadowOf(menu).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void eachSettingsEntryOpensItsScreen() {
		start();
		// Each row holds the settings item, the expected screen class or intent action, and the
		// request code, with -1 for a plain start.
		Object[][] entries = { { R.id.item_bluetooth, GameRomPath.class, 1 }, { R.id.item_savestate_count, HQManager.class, 1 },
				{ R.id.item_simple_screen, UserPreferences.class, 1 }, { R.id.settings_online_update, DownloadIPS.class, 4 },
				{ R.id.item_clear_snaps, FileManage.class, 5 }, { R.id.item_help, HelpActivity.class, -1 },
				{ R.id.item_about, Intent.ACTION_SENDTO, -1 }, { R.id.item_hotspot, Intent.ACTION_CHOOSER, -1 } };
		for (Object[] entry : entries) {
			menu.findViewById(R.id.btn_options).performClick();
			menu.settingsPopup.getContentView().findViewById((Integer) entry[0]).performClick();
			// Every item closes the settings popup before opening its screen.
			assertFalse(menu.settingsPopup.isShowing());
			// peek leaves the intent queued so its request code can still be read; next below
			// removes it for the following round.
			Intent screen = shadowOf(menu).peekNextStartedActivity();
			assertNotNull(screen);
			if (entry[1] instanceof Class)
				assertEquals(((Class) entry[1]).getName(), screen.getComponent().getClassName());
			else
				assertEquals(entry[1], screen.getAction());
			if ((Integer) entry[2] > 0)
				assertEquals(entry[2], shadowOf(menu).getNextStartedActivityForResult().requestCode);
			next();
		}
		menu.findViewById(R.id.btn_options).performClick();
		// One toggle leaves PREF_CORE at 0.
		menu.settingsPopup.getContentView().findViewById(R.id.item_core_toggle).performClick();
		menu.settingsPopup.dismiss();
		assertEquals(0, prefs.getInt("PREF_CORE", 1));
		menu.findViewById(R.id.btn_options).performClick();
		// item_wifidirect finishes the menu; the controller then runs it through to destroyed.
		menu.settingsPopup.getContentView().findViewById(R.id.item_wifidirect).performClick();
		assertTrue(menu.isFinishing());
		controller.pause().stop().destroy();
		assertTrue(menu.isDestroyed());
	}

	@Test
	public void theListIsReloadedWhenAScreenReturnsOk() throws Exception {
		start();
		File dino = new File(dir, "dino.zip");
		tap("punisher.zip");
		Intent screen = next();
		dino.delete();
		// A cancelled reply must not reload: dino.zip was deleted, yet its row still has a file.
		shadowOf(menu).receiveResult(screen, Activity.RESULT_CANCELED, null);
		ShadowLooper.idleMainLooper();
		assertNotNull(((Map) menu.listAdapter.getItem(row("dino.zip"))).get("file"));
		// 0 stands for tapping a missing game, the others for settings items; each round flips
		// whether dino.zip exists before an OK reply, so a list that was not reloaded would fail.
		for (int launcher : new int[] { 0, R.id.item_bluetooth, R.id.settings_online_update, R.id.item_clear_snaps }) {
			if (launcher == 0) {
				tap("punisher.zip");
			} else {
				menu.findViewById(R.id.btn_options).performClick();
				menu.settingsPopup.getContentView().findViewById(launcher).performClick();
			}
			screen = next();
			// After the cancelled reply dino.zip is absent, so the first round creates it and
			// expects a file, the second deletes it and expects none, and so on.
			boolean present = !dino.exists();
			if (present)
				dino.createNewFile();
			else
				dino.delete();
			shadowOf(menu).receiveResult(screen, Activity.RESULT_OK, null);
			ShadowLooper.idleMainLooper();
			assertEquals(present, ((Map) menu.listAdapter.getItem(row("dino.zip"))).get("file") != null);
		}
	}
}
