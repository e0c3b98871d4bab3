package com.renmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.renmeno.input.ControlItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The game screen started as the menu starts it, with the stand-in core behind the bridge. */
@RunWith(RobolectricTestRunner.class)
public class MAME4allTest {

	static File rom(String name) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "roms");
		dir.mkdirs();
		File rom = new File(dir, name + ".zip");
		try (FileOutputStream out = new FileOutputStream(rom)) {
			out.write(new byte[] { 'P', 'K', 5, 6 });
		}
		return rom;
	}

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
		for (int i = 0; i < 400 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", done.call());
	}

	static void touch(MAME4all game, int action, int type, int value) {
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
		until(() -> ShadowEmulator.core().lastInput == 0x1000);
		touch(game, MotionEvent.ACTION_UP, 3, 0);
		until(() -> ShadowEmulator.core().lastInput == 0);
	}
}
