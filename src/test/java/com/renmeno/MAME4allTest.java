/*
 * Runs the game activity under Robolectric and drives it as a player would. start builds the
 * launch intent and sets the activity up, running waits until the core steps frames, and until
 * pumps the main looper while polling a condition. touch, twoFingers and drag send events at the
 * centers of controls found by type and value. Robolectric only records the screens the game
 * opens, so option, slot and setting build each one from the queued intent and hand its result
 * back.
 */
package com.renmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.renmeno.input.ControlItem;
import com.renmeno.input.ControlLayout;
import com.renmeno.input.ControllerSkin;
import com.renmeno.input.InputSize;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.renmeno.cheat.CheatDialog;
import com.renmeno.gui.Intro;
import com.renmeno.gui.SaveSlot;
import com.renmeno.gui.SettingDesk;
import com.renmeno.gui.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The game screen started as the menu starts it, with the stand-in core behind the bridge. */
@RunWith(RobolectricTestRunner.class)
public class MAME4allTest {

	/** Each test keeps its files in its own storage, as on a fresh install. */
	@Before
	public void freshStorage() {
		// appDir and dataDir point at one folder under the external storage, so the saves,
		// snapshots, records and cheat files the game writes are found by the paths these tests
		// check.
		StoragePaths.appDir = StoragePaths.dataDir = new File(Environment.getExternalStorageDirectory(), "renmeno").getPath();
	}

	@After
	public void endProcess() {
		// ShadowEmulator, the pending dialog id, the net play mode and the input controller are
		// static, so they outlive the activity; without this reset the next test would start with
		// this test's core or dialog.
		ShadowEmulator.reset();
		com.renmeno.control.DialogManager.pendingDialogId = -1;
		MAME4all.netplayMode = 0;
		MAME4all.inputController = null;
	}

	/**
	 * Writes a four-byte file named after the game under roms, rewriting it on each call, so the
	 * same name always gives the same four bytes.
	 */
	static File rom(String name) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "roms");
		dir.mkdirs();
		File rom = new File(dir, name + ".zip");
		try (FileOutputStream out = new FileOutputStream(rom)) {
			out.write(new byte[] { 'P', 'K', 5, 6 });
		}
		return rom;
	}

	/**
	 * GAME_LOAD picks how play starts, as the tests below use it: 0 starts fresh, 1 loads the
	 * state at GAME_LOAD_FILEPATH and 2 replays the record there.
	 */
	static ActivityController<MAME4all> start(File rom, int loadType, String loadPath) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName("com.renmeno", MAME4all.class.getName());
		intent.putExtra("filename", rom.getPath());
		intent.putExtra("GAME_LOAD", loadType);
		intent.putExtra("GAME_LOAD_FILEPATH", loadPath);
		intent.putExtra("GAME_NETPLAY", 0);
		intent.putExtra("PLAYER", 0);
		intent.putExtra("CORELOAD", 1);
		intent.putExtra("USEIPS", 0);
		return Robolectric.buildActivity(MAME4all.class, intent).setup();
	}

	static void until(Callable<Boolean> done) throws Exception {
		// Up to 400 polls 10 ms apart, each after idling the main looper so posted UI work and
		// toasts appear.
		for (int i = 0; i < 400 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// A last idle and check, so a condition met on the final round still passes; otherwise the
		// test fails with timed out.
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", done.call());
	}

	static void touch(MAME4all game, int action, int type, int value) {
		// When several controls match, the last one wins; when none does, r stays null and the
		// call fails, so the control must be on screen. Here button 0 sends 0x1000, 6 asks to
		// quit, 7 opens the slots and 12 the settings desk.
		Rect r = null;
		for (ControlItem item : game.getTouchHandler().getControls())
			if (item.getType() == type && item.getValue() == value) r = item.getRect();
		long now = SystemClock.uptimeMillis();
		game.getInputView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, r.centerX(), r.centerY(), 0));
	}

	@Test
	public void playOfflineTouchDrivesTheCore() throws Exception {
		MAME4all game = start(rom("sf2"), 0, null).get();
		until(() -> Emulator.ifGameRun == 1 && ShadowEmulator.core().frame > 3);
		assertNotNull(game.findViewById(R.id.emuview_bmp));
		assertTrue(game.getTouchHandler().getControls().size() > 10);
		int x = ShadowEmulator.core().x[0];
		touch(game, MotionEvent.ACTION_DOWN, 2, 2);
		until(() -> ShadowEmulator.core().x[0] > x + 4);
		touch(game, MotionEvent.ACTION_UP, 2, 2);
		touch(game, MotionEvent.ACTION_DOWN, 3, 0);
		// Button 0 reaches the core as input 0x1000 while held and as 0 after release.
		until(() -> ShadowEmulator.core().lastInput == 0x1000);
		touch(game, MotionEvent.ACTION_UP, 3, 0);
		until(() -> ShadowEmulator.core().lastInput == 0);
		// a second finger taps options while the first holds the stick
		touch(game, MotionEvent.ACTION_DOWN, 2, 2);
		// With the stick still held by pointer 0, pointer 1 presses and lifts button 12; the
		// settings desk must open even though a first finger is down.
		game.getInputView().dispatchTouchEvent(twoFingers(game, MotionEvent.ACTION_POINTER_DOWN, 12));
		game.getInputView().dispatchTouchEvent(twoFingers(game, MotionEvent.ACTION_POINTER_UP, 12));
		touch(game, MotionEvent.ACTION_UP, 2, 2);
		assertEquals(SettingDesk.class.getName(), Shadows.shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	/** Pointer 0 on the stick's value 2, pointer 1 (the one that acts) on the button of this value. */
	static MotionEvent twoFingers(MAME4all game, int action, int value) {
		// Pointer index i gets pointer id i: 0 for stick value 2 and 1 for the button; a missing
		// control leaves its slot null.
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (ControlItem item : game.getTouchHandler().getControls()) {
			int i = item.getType() == 2 && item.getValue() == 2 ? 0 : item.getType() == 3 && item.getValue() == value ? 1 : -1;
			if (i < 0) continue;
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = item.getRect().centerX();
			coords[i].y = item.getRect().centerY();
		}
		long now = SystemClock.uptimeMillis();
		// Shifting 1 into the pointer index bits marks pointer 1 as the one that went down or up;
		// the event carries two pointers and precision 1.
		return MotionEvent.obtain(now, now, action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Drags the button of this value by (dx, dy) in the layout edit mode. */
	static void drag(MAME4all game, int value, int dx, int dy) {
		Rect r = null;
		for (ControlItem item : game.getTouchHandler().getControls())
			if (item.getType() == 3 && item.getValue() == value) r = new Rect(item.getRect());
		long now = SystemClock.uptimeMillis();
		game.getInputView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		game.getInputView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, r.centerX() + dx, r.centerY() + dy, 0));
		game.getInputView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, r.centerX() + dx, r.centerY() + dy, 0));
	}

	@Test
	public void layoutEditMovesEachControlByItsOwnDrag() throws Exception {
		MAME4all game = running(rom("sf2"), 0, null);
		// Edit mode is a static switch, turned off in finally so a failing drag cannot leave it on
		// for later tests.
		ControlLayout.setEnabled(true);
		try {
			drag(game, 0, -40, 0);
			drag(game, 1, 0, -40);
		} finally {
			ControlLayout.setEnabled(false);
		}
		for (ControlItem item : game.getTouchHandler().getControls()) {
			// Each button carries only its own drag: button 0 moved (-40,0) and button 1 moved
			// (0,-40), neither picking up the other's.
			if (item.getType() == 3 && item.getValue() == 0) assertEquals("-40,0", item.offsetX() + "," + item.offsetY());
			if (item.getType() == 3 && item.getValue() == 1) assertEquals("0,-40", item.offsetX() + "," + item.offsetY());
		}
	}

	static MAME4all running(File rom, int loadType, String loadPath) throws Exception {
		MAME4all game = start(rom, loadType, loadPath).get();
		until(() -> Emulator.ifGameRun == 1 && ShadowEmulator.core().frame > 3);
		return game;
	}

	public static void option(MAME4all game, int item) {
		// Button 12 queues the settings desk; visible() lays out the grid so getChildAt(item) has
		// a child to click, with item as both position and id.
		touch(game, MotionEvent.ACTION_DOWN, 3, 12);
		touch(game, MotionEvent.ACTION_UP, 3, 12);
		Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
		SettingDesk desk = Robolectric.buildActivity(SettingDesk.class, intent).setup().visible().get();
		GridView grid = desk.findViewById(R.id.settingGridView);
		// Items used in these tests: 1 cheats, 3 sync, 4 rotate, 5 start or stop recording, 6
		// replay.
		grid.performItemClick(grid.getChildAt(item), item, item);
		back(game, desk);
	}

	/** The game, paused under a screen it opened, takes that screen's result and resumes. */
	static void back(MAME4all game, Activity screen) {
		// Pause, result, then resume, the order in which Android hands a result to an activity
		// returning to the front.
		new Instrumentation().callActivityOnPause(game);
		Shadows.shadowOf(game).receiveResult(screen.getIntent(), Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
		new Instrumentation().callActivityOnResume(game);
	}

	@Test
	public void rotateAlternatesPortraitAndLandscape() throws Exception {
		MAME4all game = running(rom("sf2"), 0, null);
		option(game, 4);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
		option(game, 4);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
	}

	public static void slot(MAME4all game, int saveOrLoad, int slot) {
		touch(game, MotionEvent.ACTION_DOWN, 3, 7);
		touch(game, MotionEvent.ACTION_UP, 3, 7);
		Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
		SaveSlot slots = Robolectric.buildActivity(SaveSlot.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		Shadows.shadowOf((ListView) slots.findViewById(R.id.slotlist)).performItemClick(slot);
		// saveOrLoad 1 presses save and any other value presses load; the result goes straight
		// back without the pause and resume that back adds.
		slots.findViewById(saveOrLoad == 1 ? R.id.btnSave : R.id.btnLoad).performClick();
		Shadows.shadowOf(game).receiveResult(intent, Shadows.shadowOf(slots).getResultCode(), Shadows.shadowOf(slots).getResultIntent());
	}

	@Test
	public void saveToASlotThenLoadItBack() throws Exception {
		MAME4all game = running(rom("sf2"), 0, null);
		slot(game, 1, 3);
		until(() -> "State saved".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(StoragePaths.dataDir + "/.snap/sf2_3.png").length() > 0);
		int x = ShadowEmulator.core().x[0];
		touch(game, MotionEvent.ACTION_DOWN, 2, 2);
		until(() -> ShadowEmulator.core().x[0] > x + 10);
		touch(game, MotionEvent.ACTION_UP, 2, 2);
		slot(game, 2, 3);
		// Loading slot 3 returns player 0 to the x it had when saved.
		until(() -> ShadowEmulator.core().x[0] == x);
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(game).getInt("PREF_SAVE_COUNT", 3));
		// With the snapshot folder gone, the slot is still saved and the game goes on.
		File snaps = new File(StoragePaths.dataDir, ".snap");
		// Removes .snap and its files; a save to slot 4 must still write save/sf2_4.sav.
		for (File f : snaps.listFiles()) f.delete();
		snaps.delete();
		slot(game, 1, 4);
		until(() -> new File(StoragePaths.dataDir, "save/sf2_4.sav").length() > 0);
	}

	@Test
	public void theSelectionCopierKeepsAFileItMayNotOverwriteAndTakesABareName() throws Exception {
		File from = rom("from"), kept = rom("kept"), bare = new File("copied.zip");
		Files.write(from.toPath(), new byte[] { 1, 2 });
		// rom() left both files at four bytes and from now holds two; with false, copying onto the
		// existing kept file returns false and kept keeps its four bytes.
		assertFalse(FileCopier.copyFile(from.getPath(), kept.getPath(), false));
		assertEquals(4, kept.length());
		try {
			// A bare name resolves against the working directory, outside storage, so finally
			// removes the copy.
			assertTrue(FileCopier.copyFile(from.getPath(), bare.getPath(), false));
			assertEquals(2, bare.length());
		} finally {
			bare.delete();
		}
	}

	@Test
	public void loadCreditsRunOutIntoTheUsedUpDialogAndStayAtZero() throws Exception {
		MAME4all game = running(rom("sf2"), 0, null);
		slot(game, 1, 1);
		// One load credit is left: the first load spends it to 0, and the next load shows the
		// used-up dialog without going below 0.
		PreferenceManager.getDefaultSharedPreferences(game).edit().putInt("PREF_SAVE_COUNT", 1).commit();
		until(() -> new File(StoragePaths.dataDir + "/save/sf2_1.sav").exists());
		slot(game, 2, 1);
		assertEquals(0, game.getGameSettings().getLoadCount());
		slot(game, 2, 1);
		ShadowLooper.idleMainLooper();
		assertEquals("All free uses are spent. Get more?", Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertEquals(0, game.getGameSettings().getLoadCount());
	}

	@Test
	public void recordThenReplayTheRecord() throws Exception {
		MAME4all game = running(rom("sf2"), 0, null);
		// Item 5 toggles recording: recordState is 1 while recording and 0 once saved, and loading
		// a slot is refused meanwhile.
		option(game, 5);
		until(() -> "Recording started".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, game.recordState);
		slot(game, 2, 1);
		assertEquals("Not while recording", ShadowToast.getTextOfLatestToast());
		touch(game, MotionEvent.ACTION_DOWN, 2, 4);
		until(() -> ShadowEmulator.core().frame > 30);
		touch(game, MotionEvent.ACTION_UP, 2, 4);
		// y is taken once the stick is released, so the replay must end with player 0 at this same
		// y.
		int y = ShadowEmulator.core().y[0];
		option(game, 5);
		until(() -> "Recording saved".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, game.recordState);
		assertTrue(new File(StoragePaths.dataDir + "/save/sf2.rec").length() > 40);
		option(game, 6);
		// Item 6 replays: recordState goes to 2, then back to 0 with the finished toast.
		until(() -> game.recordState == 2);
		until(() -> game.recordState == 0 && "Replay finished".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(y, ShadowEmulator.core().y[0]);
		assertEquals(2, game.getGameSettings().getReplayCount());
	}

	@Test
	public void startFromASaveStateAndWatchAReplayFromTheMenu() throws Exception {
		running(rom("sf2"), 0, null);
		File state = new File(StoragePaths.dataDir + "/save/sf2.sav");
		File record = new File(StoragePaths.dataDir + "/save/sf2.rec");
		// Player 0's x is set to 150 directly, so the state saved next carries a known value.
		ShadowEmulator.core().x[0] = 150;
		Emulator.saveGame(state.getPath());
		Emulator.recordGame(record.getPath(), 0);
		int start = ShadowEmulator.core().frame;
		until(() -> ShadowEmulator.core().frame > start + 20);
		Emulator.stopRecord();
		until(() -> state.exists() && record.length() > 40);
		// Each reset drops the running core, so the next start begins a new one; loading the state
		// with GAME_LOAD 1 brings x back to 150.
		ShadowEmulator.reset();
		running(rom("sf2"), 1, state.getPath());
		assertEquals(150, ShadowEmulator.core().x[0]);
		ShadowEmulator.reset();
		// GAME_LOAD 2 plays the record from the menu, from recordState 2 to the finished toast.
		MAME4all replay = start(rom("sf2"), 2, record.getPath()).get();
		until(() -> replay.recordState == 2);
		until(() -> replay.recordState == 0 && "Replay finished".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void statusStringsSetTheRecordState() throws Exception {
		MAME4all game = running(rom("sf2"), 0, null);
		String[] status = { "startrecord", "recordok", "startreplay", "replayfileerror", "startrecord", "recorderror",
				"startreplay", "filelack", "startreplay", "saveok", "loadok", "saveerror", "unknown" };
		// Expected recordState after each message in turn: start messages set 1 or 2, results and
		// errors of recording and replay set 0, saveok and loadok leave 2, and saveerror sets 0.
		int[] state = { 1, 0, 2, 0, 1, 0, 2, 0, 2, 2, 2, 0, 0 };
		for (int i = 0; i < status.length; i++) {
			game.showStatusMessage(status[i]);
			assertEquals(status[i], state[i], game.recordState);
		}
		File bad = new File(StoragePaths.dataDir + "/save/sf2.rec");
		try (FileOutputStream out = new FileOutputStream(bad)) {
			out.write("not a record".getBytes());
		}
		// A file that is not a record is refused with a toast and leaves recordState at 0.
		game.replayGame(bad.getPath(), 0);
		until(() -> "The record cannot be played".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, game.recordState);
	}

	@Test
	public void cheatsListTheGamesCheatsAndApplyTheChoice() throws Exception {
		File cheats = new File(StoragePaths.appDir, "cheats");
		cheats.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(cheats, "sf2.ini"))) {
			// One cheat with a default of option 0, Disabled, and an option 1, Enabled.
			out.write("cheat \"Infinite time\"\ndefault 0\n0 \"Disabled\"\n1 \"Enabled\", 0, 0xFF8ABE, 0x99\n".getBytes());
		}
		MAME4all game = running(rom("sf2"), 0, null);
		option(game, 1);
		Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
		CheatDialog dialog = Robolectric.buildActivity(CheatDialog.class, intent).setup().get();
		ListView list = (ListView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Infinite time: Disabled", list.getAdapter().getItem(0));
		Shadows.shadowOf(list).performItemClick(0);
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		// Choosing option 1 sets the core's first cheat to 1, and the stored cheat credit then
		// reads 9.
		Shadows.shadowOf(choice.getListView()).performItemClick(1);
		assertEquals(1, ShadowEmulator.core().cheats[0]);
		assertEquals(9, PreferenceManager.getDefaultSharedPreferences(game).getInt("PREF_CHEAT_COUNT", 10));

		ShadowEmulator.reset();
		MAME4all other = running(rom("kof97"), 0, null);
		option(other, 1);
		assertEquals("This game has no cheats", Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void exitButtonAsksThenEndsTheGame() throws Exception {
		MAME4all game = running(rom("sf2"), 0, null);
		// Only the down event is sent: it alone raises the quit dialog, and confirming finishes
		// the activity and sets ifGameRun to 0.
		touch(game, MotionEvent.ACTION_DOWN, 3, 6);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Quit this game?", Shadows.shadowOf(dialog).getMessage());
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		until(() -> game.isFinishing());
		assertEquals(0, Emulator.ifGameRun);
	}

	static <T extends Activity> T setting(MAME4all game, int which, Class<T> screen) {
		// showSettings opens a list dialog; row which queues a screen, 0 the control size and 4
		// the skin, which is then built and made visible.
		game.getGameController().showSettings();
		Shadows.shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(which);
		return Robolectric.buildActivity(screen, Shadows.shadowOf(game).getNextStartedActivity()).setup().visible().get();
	}

	static void size(MAME4all game, int progress, int button) {
		InputSize size = setting(game, 0, InputSize.class);
		((SeekBar) size.findViewById(R.id.sizeseek)).setProgress(progress);
		size.findViewById(button).performClick();
		back(game, size);
	}

	@Test
	public void controlSettingScreensResizeTheControls() throws Exception {
		MAME4all game = running(rom("sf2"), 0, null);
		int before = button(game).width();
		// sizeconfigurebutton at progress 60 widens button 0 and stores 30 as
		// PREF_CONTROLLER_SIZE.
		size(game, 60, R.id.sizeconfigurebutton);
		assertTrue(button(game).width() > before);
		assertEquals(30, PreferenceManager.getDefaultSharedPreferences(game).getInt("PREF_CONTROLLER_SIZE", 0));
		// Apply holds for this game: the size screen opens at the applied size, the stored one stays.
		size(game, 10, R.id.sizecolorpicker);
		assertTrue(button(game).width() < before);
		assertEquals(10, ((SeekBar) setting(game, 0, InputSize.class).findViewById(R.id.sizeseek)).getProgress());
		assertEquals(30, PreferenceManager.getDefaultSharedPreferences(game).getInt("PREF_CONTROLLER_SIZE", 0));
	}

	@Test
	public void aChosenSkinDrawsTheControls() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.renmeno");
		Intro intro = Robolectric.buildActivity(Intro.class, launch).setup().get();
		until(() -> Shadows.shadowOf(intro).peekNextStartedActivity() != null);
		MAME4all game = running(rom("sf2"), 0, null);
		ControllerSkin skins = setting(game, 4, ControllerSkin.class);
		ListView list = skins.findViewById(R.id.skin_list);
		// Picks skin row 1 and saves it; the chosen name is then read from PREF_CONTROLLER_SKIN.
		list.performItemClick(list.getChildAt(1), 1, 1);
		skins.findViewById(R.id.save).performClick();
		back(game, skins);
		String skin = PreferenceManager.getDefaultSharedPreferences(game).getString("PREF_CONTROLLER_SKIN", null);
		Bitmap shot = Bitmap.createBitmap(game.getInputView().getWidth(), game.getInputView().getHeight(), Bitmap.Config.ARGB_8888);
		game.getInputView().draw(new Canvas(shot));
		Rect r = button(game);
		// The shadow bitmap's description lists each bitmap drawn with its position, so the check
		// finds the skin's button.png at button 0's top-left corner.
		String drawn = Shadows.shadowOf(shot).getDescription();
		assertTrue(drawn, drawn.contains("/.skin/" + skin + "/button.png at (" + r.left + ".0," + r.top + ".0)"));
	}

	static Rect button(MAME4all game) {
		for (ControlItem item : game.getTouchHandler().getControls())
			if (item.getType() == 3 && item.getValue() == 0) return item.getRect();
		return null;
	}

	@Test
	public void filterTypesChooseTheOverlayAndItsAlpha() throws Exception {
		int[] types = { 1, 3, 6, 10 };
		// -1 means no filter view: types 1 and 10 draw none, 3 gives alpha 180 and 6 gives 50.
		int[] alphas = { -1, 180, 50, -1 };
		for (int i = 0; i < types.length; i++) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("PREF_FILTER", "" + types[i]).commit();
			MAME4all game = start(rom("sf2"), 0, null).get();
			if (alphas[i] < 0) {
				assertEquals(null, game.getFilterView());
			} else {
				assertEquals(alphas[i], game.getFilterView().getBackground().getAlpha());
			}
			endProcess();
		}
	}

	@Test
	public void netPlayRefusesReplayCheatsAndGuestLoads() throws Exception {
		// Net play mode 3 as player 1, a guest, asking for GAME_LOAD 1 with no load path.
		Intent intent = new Intent().setClassName("com.renmeno", MAME4all.class.getName()).putExtra("filename", rom("sf2").getPath())
				.putExtra("GAME_NETPLAY", 3).putExtra("PLAYER", 1).putExtra("GAME_LOAD", 1);
		MAME4all game = Robolectric.buildActivity(MAME4all.class, intent).setup().get();
		until(() -> Emulator.ifGameRun == 1);
		assertTrue(game.getInputController() instanceof com.renmeno.input.NetPlayInput);
		game.replayGame(null, 0);
		assertEquals("Not available in net play", ShadowToast.getTextOfLatestToast());
		// Clears the toast so the next check cannot pass on the replay refusal's toast.
		ShadowToast.reset();
		game.openCheatDialog();
		assertEquals("Not available in net play", ShadowToast.getTextOfLatestToast());
		File save = new File(StoragePaths.dataDir + "/save/sf2.sav");
		save.getParentFile().mkdirs();
		save.createNewFile();
		game.loadGame(save.getPath());
		assertEquals("In net play only the host loads a state", ShadowToast.getTextOfLatestToast());
	}
}
