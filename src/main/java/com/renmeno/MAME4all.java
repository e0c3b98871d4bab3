/*
 * Hosts one emulation session as an Android activity. onCreate reads the launch intent into static
 * path and mode fields, then initEmulator builds the settings, dialog, controller and menu
 * helpers, picks a screen view from the layout type, attaches a net-play input source when
 * netplayMode is 1 to 3, overlays an optional tiled filter and starts the native side through
 * Emulator. Later user choices arrive in onActivityResult as request codes 4 and 5 and are
 * dispatched to the record, replay, save, load and cheat methods; each of those, and saveSnapshot,
 * returns early while Emulator.ifGameRun is 0. Many fields are static and so outlive a recreated
 * activity; onDestroy clears the net-play source and player mask only when the activity is
 * finishing.
 */
package com.renmeno;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeno.control.DialogManager;
import com.renmeno.control.GameController;
import com.renmeno.control.GameSettings;
import com.renmeno.control.MenuHandler;
import com.renmeno.cheat.CheatDialog;
import com.renmeno.gui.ProgressController;
import com.renmeno.gui.StoragePaths;
import com.renmeno.hotspot.NetworkManager;
import com.renmeno.input.ControlLayout;
import com.renmeno.input.FrameInputSource;
import com.renmeno.input.InputFactory;
import com.renmeno.input.InputHandler;
import com.renmeno.input.NetPlayInput;
import com.renmeno.input.NetPlayPeerInput;
import com.renmeno.input.NetSyncEngine;
import com.renmeno.views.EmulatorView;
import com.renmeno.views.FilterView;
import com.renmeno.views.InputView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MAME4all extends Activity {
	public static String gameFileName = null;
	public static int netplayMode = 0;
	public static String datRomPath = null;

	/**
	 * Codes posted to messageHandler; sendMessageCode sends a bare code, while notifyResult sends
	 * msgShowText with the text under the bundle key "message".
	 */
	public static int msgQuit = 99;
	public static int msgPause = 98;
	public static int msgResume = 97;
	public static int msgRestart = 96;
	public static int msgShowText = 95;
	public static int msgStop = 94;
	public static int msgReset = 93;
	public static int msgLinkLost = 92;
	public static int msgCheat = 91;
	public static int msgMenu = 90;

	static ProgressController messageDisplay;

	static int retryCount = 0;
	static int sessionCount = 0;
	static String waitMessage = "Please Wait";

	private static String baseDir = null;
	public static String snapshotPath = null;
	public static String savePath = null;
	private static String recordPath = null;

	private static String cheatPath = null;
	/**
	 * Starts as a shared default path; readIntentExtras replaces it with a per-game .cfg path
	 * before initEmulator runs.
	 */
	public static String configFilePath = StoragePaths.appDir + File.separator
			+ "config" + File.separator + "common6key.cfg";

	public static int keyCount = 6;

	/**
	 * Bit i set means player i takes part. It is only ever OR-ed into here, so bits from an
	 * earlier session remain until onDestroy zeroes it on finish.
	 */
	public static int playerMask = 0;

	public static int controlPlayer = 0;
	public static int spareValue = 0;

	/**
	 * Static and created only when null, so a recreated activity reuses the existing net-play
	 * source instead of opening a second one; mode 0 leaves it null.
	 */
	static FrameInputSource inputController = null;

	private static int videoHqType = 0;

	/**
	 * Consumed by the first landscape request in initEmulator or updateOrientation, so that
	 * request is issued even if the device already reports landscape.
	 */
	public static boolean orientationPending = true;
	/**
	 * Makes updateOrientation request portrait even when the controller already reports portrait;
	 * reset after that single use.
	 */
	public static boolean orientationForced = false;

	static boolean unusedFlag = false;

	private String loadFilePath;
	private int gameLoadType;

	protected View screenView = null;
	protected InputView inputView = null;
	protected FilterView filterView = null;

	protected GameController gameController = null;
	protected MenuHandler menuHandler = null;
	protected GameSettings gameSettings = null;
	protected DialogManager dialogManager = null;
	protected InputHandler touchHandler = null;

	public int playerNumber = 0;
	int coreLoad = 0;
	public int useIps = 0;

	private PopupWindow popupWindow = null;
	private TextView statusText = null;
	private ProgressBar progressBar = null;

	private String gameName = null;

	// 0 = idle, 1 = recording, 2 = replaying
	public int recordState = 0;

	boolean ignoreSaveMessages = false;
	ProgressDialog progressDialog = null;

	/**
	 * Set by notifyResult when a type 1 result carries exactly "saveok"; nothing in this class
	 * resets it.
	 */
	public boolean saveDone = false;

	Handler messageHandler = new MessageHandler(this);

	Runnable updateRunnable = new UpdateRunnable(this);

	private Toast toast = null;

	/**
	 * Settings and controller are built first because the orientation request, the input factory
	 * call, updateOrientation and the layout choice all read them; updateOrientation would throw
	 * if gameController were still null.
	 */
	final void initEmulator() {
		Logger.log("EMULATOR", "========start MAMEInit==========");

		gameSettings = new GameSettings(this);
		dialogManager = new DialogManager(this);
		gameController = new GameController(this);
		menuHandler = new MenuHandler(this);
		messageDisplay = new ProgressController(this);

		// First launch in the process requests landscape or reverse landscape; updateOrientation
		// just below may then switch to portrait.
		if (orientationPending) {
			if (!gameSettings.isReverseLandscape()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}

			orientationPending = false;
		}

		// Read once here and cached; getHqType returns this value without reading preferences
		// again.
		videoHqType = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("PREF_HQTYPE", 0);

		touchHandler = InputFactory.createInput(this);

		updateOrientation();

		// The layout type picks both the native render mode and which view layout is inflated: 3
		// and 4 each get their own view, and every other value gets the emuview_bmp view.
		Emulator.setVideoRenderMode(getGameSettings().getLayoutType());

		FrameLayout layout = (FrameLayout) findViewById(R.id.mainLayout);

		if (gameSettings.getLayoutType() == 3) {
			getLayoutInflater().inflate(2130903049, layout);
			screenView = findViewById(R.id.emuview_hw);
		} else if (gameSettings.getLayoutType() == 4) {
			getLayoutInflater().inflate(2130903050, layout);
			screenView = findViewById(R.id.emuview_ogl);
		} else {
			getLayoutInflater().inflate(2130903051, layout);
			screenView = findViewById(R.id.emuview_bmp);
		}

		// Both views and Emulator are handed this activity, which they receive before the
		// controller is started.
		inputView = (InputView) findViewById(R.id.inputview);
		inputView.setMAME4all(this);
		((EmulatorView) screenView).setMAME4all(this);
		Emulator.setMAME4all(this);

		// Net-play modes: 1 uses NetSyncEngine, 2 NetPlayPeerInput, 3 NetPlayInput; any other
		// value creates nothing.
		if (inputController == null) {
			if (netplayMode == 1) {

				inputController = new NetSyncEngine();
				inputController.setEmulator(this);

				// Mode 1 always enables players 0 and 1, mask binary 11.
				playerMask = 3;
			} else if (netplayMode == 2) {

				inputController = new NetPlayPeerInput();
				inputController.setEmulator(this);

				// set one bit per active network player
				for (int i = 0; i < 4; i++) {
					if (NetworkManager.getInstance().isActive(i)) {
						playerMask |= (1 << i);
					}
				}
			} else if (netplayMode == 3) {

				inputController = new NetPlayInput();
				inputController.setEmulator(this);

				// Same mask rule as mode 2, taken from NetworkManager's active slots.
				for (int i = 0; i < 4; i++) {
					if (NetworkManager.getInstance().isActive(i)) {
						playerMask |= (1 << i);
					}
				}
			}
		}

		// Type 1 means no overlay. Types 2 to 9 choose one of four tiled bitmaps in pairs; any
		// other value leaves resId at -1, so no filter view is inflated and filterView stays null.
		if (gameSettings.getFilterType() != 1) {
			int filterType = gameSettings.getFilterType();

			int resId = -1;

			switch (filterType) {
			case 2:
			case 3:
				resId = 2130837685;
				break;
			case 4:
			case 5:
				resId = 2130837686;
				break;
			case 6:
			case 7:
				resId = 2130837594;
				break;
			case 8:
			case 9:
				resId = 2130837595;
				break;
			}

			if (resId != -1) {
				getLayoutInflater().inflate(2130903052, layout);
				filterView = (FilterView) findViewById(R.id.filterview);

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						resId);
				BitmapDrawable drawable = new BitmapDrawable(bitmap);

				// Repeating in both axes tiles the small pattern across the whole filter view.
				drawable.setTileModeXY(Shader.TileMode.REPEAT,
						Shader.TileMode.REPEAT);

				// Each pair shares a bitmap but differs in opacity; for example type 5 uses the
				// second bitmap at alpha 150 of 255, type 4 the same bitmap at 100.
				int alpha = 0;

				alpha = (filterType == 2) ? 130 : alpha;
				alpha = (filterType == 3) ? 180 : alpha;
				alpha = (filterType == 4) ? 100 : alpha;
				alpha = (filterType == 5) ? 150 : alpha;
				alpha = (filterType == 6) ? 50 : alpha;
				alpha = (filterType == 7) ? 130 : alpha;
				alpha = (filterType == 8) ? 50 : alpha;
				alpha = (filterType == 9) ? 120 : alpha;

				drawable.setAlpha(alpha);

				filterView.setBackgroundDrawable(drawable);

				filterView.setMAME4all(this);
			}
		}

		// Key events on the screen view always reach the touch handler; the input view gets touch
		// and key listeners here only when a game already runs, and attachInputListeners wires the
		// same pair otherwise.
		screenView.setOnKeyListener(touchHandler);

		if (Emulator.ifGameRun == 1) {
			inputView.setOnTouchListener(touchHandler);
			inputView.setOnKeyListener(touchHandler);
		}

		gameController.start();

		// Emulation starts only if the native side is not already running, so a recreated activity
		// does not launch the game twice.
		if (!Emulator.isEmulating()) {
			startEmulation();
		}
	}

	public int getHqType() {
		return videoHqType;
	}

	/**
	 * Writes to recordPath built by readIntentExtras rather than to fileName. Returns -1 with no
	 * game, otherwise sets recordState to 1 and returns 1 at once.
	 */
	public int recordGame(String fileName, int flags) {

		if (Emulator.ifGameRun == 0) {
			return -1;
		}

		recordState = 1;
		Emulator.recordGame(recordPath, flags);

		return 1;
	}

	public void sendMessageCode(int msgCode) {

		// obtainMessage takes a pooled Message already targeted at this handler, which runs it on
		// the thread that created the activity.
		Message msg = messageHandler.obtainMessage(msgCode);

		messageHandler.sendMessage(msg);
	}

	/**
	 * Writes the current frame as a PNG. If the file cannot be opened the trace is printed and
	 * nothing is written.
	 */
	public void saveSnapshot(String snapFileName) {

		if (Emulator.ifGameRun == 0) {
			return;
		}

		Logger.log("EMULATOR", "=======Cur game =====" + gameFileName);

		File snapFile = new File(snapFileName);
		FileOutputStream stream = null;

		try {
			stream = new FileOutputStream(snapFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		// In render mode 3 the bitmap is refilled from the native screen buffer before
		// compressing; other modes compress the bitmap as it stands.
		if (Emulator.getVideoRenderMode() == 3) {
			Emulator.getEmuBitmap()
					.copyPixelsFromBuffer(Emulator.getScreenBuffer());
		}

		// PNG is lossless, so the quality argument 90 has no effect on the output.
		Emulator.getEmuBitmap().compress(Bitmap.CompressFormat.PNG, 90, stream);
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void showMessage(final String msg, final int duration,
			final int delay) {
		messageDisplay.start(msg, duration, delay);
	}

	/**
	 * Refused with a toast in net play. Returns -1 with no game and 0 in every other case,
	 * including a missing file.
	 */
	public int replayGame(String fileName, int flags) {

		if (Emulator.ifGameRun == 0) {
			return -1;
		}

		if (netplayMode != 0) {
			Toast.makeText(this, getString(2131362000),
					Toast.LENGTH_SHORT).show();
			return -1;
		} else {
			// Outside locked or limited settings a replay needs a positive count; zero or less
			// shows dialog 12 instead.
			if (!gameSettings.isLocked() && !gameSettings.isLimited()
					&& gameSettings.getReplayCount() <= 0) {
				showDialog(12);
				return 0;
			}

			File file = new File(recordPath);

			Logger.log("EMULATOR", "=======load game " + recordPath);

			if (file.exists()) {
				int count = gameSettings.getReplayCount();

				// The count drops by one but never below zero, e.g. 1 becomes 0, so the next
				// unlocked attempt reaches dialog 12.
				if (count > 0) {
					count--;
				}
				gameSettings.setReplayCount(count);

				recordState = 1;
				Emulator.replayGame(recordPath, flags);
			} else {
				Toast.makeText(this, getString(2131361935),
						Toast.LENGTH_SHORT).show();
			}
			return 0;
		}
	}

	public FrameInputSource getInputController() {
		return inputController;
	}

	/**
	 * Uses the same quota scheme as replayGame with the load count; a null path or no running game
	 * does nothing.
	 */
	public void loadGame(String path) {

		if (Emulator.ifGameRun == 0 || path == null) {
			return;
		}

		if (gameSettings.isLocked() || gameSettings.isLimited()
				|| gameSettings.getLoadCount() > 0) {
			File file = new File(path);

			Logger.log("EMULATOR", "=======load game " + path);

			if (file.exists()) {
				// The count is spent before the net-play checks below, so a refused load by a
				// non-zero player in modes 2 and 3 still uses one.
				int count = gameSettings.getLoadCount();

				if (count > 0) {
					count--;
				}
				gameSettings.setLoadCount(count);

				// Mode 0 loads natively; in modes 2 and 3 only player 0 may load, through the
				// input controller, while mode 1 passes any load to the controller.
				if ((netplayMode == 0)) {
					Emulator.loadGame(path);
					Toast.makeText(this, getString(2131361822),
							Toast.LENGTH_SHORT).show();
				} else if ((netplayMode == 2) || (netplayMode == 3)) {
					if (playerNumber == 0) {
						inputController.loadSaveFile(path);
					} else {
						Toast.makeText(this,
								getString(2131362080),
								Toast.LENGTH_SHORT).show();
					}
				} else if (netplayMode == 1) {
					inputController.loadSaveFile(path);
				}
			} else {
				Toast.makeText(this, getString(2131361823),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			showDialog(12);
		}
	}

	/**
	 * Saves natively, then with useIps copies the game's selected .ini to
	 * save/ips/<game>_<recordType>.ini, e.g. game sf2 in slot 3 gives sf2_3.ini. Returns 1 without
	 * checking the native outcome.
	 */
	public int saveGame(String saveFileName, int recordType) {

		if (Emulator.ifGameRun == 0 || saveFileName == null) {
			return -1;
		}

		Emulator.saveGame(saveFileName);

		if (useIps != 0) {
			FileCopier.copyFile(StoragePaths.appDir + File.separator + ".ips"
					+ File.separator + "sel" + File.separator + gameName
					+ ".ini", StoragePaths.dataDir + File.separator + "save"
					+ File.separator + "ips" + File.separator + gameName + "_"
					+ recordType + ".ini", true);
		}

		return 1;
	}

	public GameSettings getGameSettings() {
		return gameSettings;
	}

	/**
	 * Maps native status strings to toasts and recordState: start messages set 1 or 2, finishes
	 * and errors reset to 0. Save and load messages are dropped while ignoreSaveMessages is true,
	 * unknown strings do nothing, and a null string throws.
	 */
	public void showStatusMessage(String statusMessage) {
		if (statusMessage.equals("recordok")) {
			Toast.makeText(this, getString(2131361922),
					Toast.LENGTH_SHORT).show();
			recordState = 0;
		} else if (statusMessage.equals("replayok")) {
			Toast.makeText(this, getString(2131361924),
					Toast.LENGTH_SHORT).show();
			recordState = 0;
		} else if (statusMessage.equals("recorderror")) {
			Toast.makeText(this, getString(2131361920),
					Toast.LENGTH_SHORT).show();
			recordState = 0;
		} else if (statusMessage.equals("startreplay")) {
			Toast.makeText(this, getString(2131361923),
					Toast.LENGTH_SHORT).show();
			recordState = 2;
		} else if (statusMessage.equals("startrecord")) {
			Toast.makeText(this, getString(2131361921),
					Toast.LENGTH_SHORT).show();
			recordState = 1;
		} else if (statusMessage.equals("saveerror") && !ignoreSaveMessages) {
			Toast.makeText(this, getString(2131361925),
					Toast.LENGTH_SHORT).show();
			recordState = 0;
		} else if (statusMessage.equals("saveok") && !ignoreSaveMessages) {
			if (!ignoreSaveMessages) {
				Toast.makeText(this, getString(2131361821),
						Toast.LENGTH_SHORT).show();
			}
		} else if (statusMessage.equals("loadok") && !ignoreSaveMessages) {
			// nothing to show for a finished load
		} else if (statusMessage.equals("replayfileerror")) {
			Toast.makeText(this, getString(2131361926),
					Toast.LENGTH_SHORT).show();
			recordState = 0;
		} else if (statusMessage.equals("filelack")) {
			Toast.makeText(this, getString(2131361946),
					Toast.LENGTH_SHORT).show();
			recordState = 0;
		}
	}

	public GameController getGameController() {
		return gameController;
	}

	/**
	 * One Toast is reused, so rapid calls replace the text on screen instead of queueing new
	 * toasts.
	 */
	public void showToast(String content) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), content,
					Toast.LENGTH_LONG);
		} else {
			toast.setText(content);
		}

		toast.show();

	}

	/**
	 * Type 0 shows an alert directly; type 1 goes through messageHandler to reach the activity's
	 * thread; any other type is ignored.
	 */
	public void notifyResult(String string, int type) {
		if (type == 0) {
			messageDisplay.showAlert(string);
		} else if (type == 1) {
			Message msg = new Message();
			msg.what = msgShowText;
			Bundle data = new Bundle();

			data.putString("message", string);
			msg.setData(data);
			messageHandler.sendMessage(msg);

			if (string.equals("saveok")) {
				saveDone = true;
			}
		}
	}

	public DialogManager getDialogManager() {
		return dialogManager;
	}

	public void showCenteredMessage(String text, int duration) {
		messageDisplay.start(text, 0, 0);
	}

	public View getScreenView() {
		return screenView;
	}

	public InputView getInputView() {
		return inputView;
	}

	public FilterView getFilterView() {
		return filterView;
	}

	public InputHandler getTouchHandler() {
		return touchHandler;
	}

	/**
	 * Portrait is requested only when auto-rotate is on and Emulator.getValue(22) returns 1;
	 * otherwise landscape. Each branch requests only when the controller reports another
	 * orientation or its flag forces it, then stores 1 for portrait or 0 for landscape in
	 * settings.
	 */
	public void updateOrientation() {
		if (gameSettings.isAutoRotate()
				&& Emulator.getValue(22) == 1) {
			if (gameController.getOrientationMode() != Configuration.ORIENTATION_PORTRAIT
					|| orientationForced) {
				if (!gameSettings.isReversePortrait()) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}

				orientationForced = false;
				gameSettings.setOrientationState(1);
			}
		} else {
			if (gameController.getOrientationMode() != Configuration.ORIENTATION_LANDSCAPE
					|| orientationPending) {
				if (!gameSettings.isReverseLandscape()) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}

				orientationPending = false;
				gameSettings.setOrientationState(0);
			}
		}
	}

	public void stopRecord() {

		recordState = 0;

		Logger.log("EMULATOR", "stopRecord");

		Emulator.stopRecord();
	}

	public void stopReplay() {
		recordState = 0;
		Logger.log("EMULATOR", "stopReplay");
		Emulator.stopreplay();
	}

	public void exitGame() {
		Emulator.exitCurGame();
	}

	/**
	 * Attaches the same listener pair that initEmulator sets only when a game was already running.
	 */
	public void attachInputListeners() {
		inputView.setOnTouchListener(touchHandler);
		inputView.setOnKeyListener(touchHandler);
	}

	/**
	 * Requires intent extras with "filename"; a missing bundle throws. The load path is read only
	 * for load types 1 and 2, otherwise the literal "NULL" is passed on to Emulator.emulate.
	 */
	void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		gameFileName = extras.getString("filename");

		gameLoadType = extras.getInt("GAME_LOAD");
		netplayMode = extras.getInt("GAME_NETPLAY");
		playerNumber = extras.getInt("PLAYER");
		coreLoad = extras.getInt("CORELOAD");
		useIps = extras.getInt("USEIPS");
		datRomPath = extras.getString("DATROM");

		if ((gameLoadType == 1) || (gameLoadType == 2)) {
			loadFilePath = extras.getString("GAME_LOAD_FILEPATH");
		} else {
			loadFilePath = "NULL";
		}

		File file = new File(gameFileName);

		gameName = file.getName();

		baseDir = StoragePaths.dataDir;

		File saveDir = new File(baseDir + File.separator + "save"
				+ File.separator);

		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}

		File snapDir = new File(baseDir + File.separator + ".snap"
				+ File.separator);

		if (!snapDir.exists()) {
			snapDir.mkdirs();
		}

		File configDir = new File(baseDir + File.separator + "config"
				+ File.separator);

		if (!configDir.exists()) {
			configDir.mkdirs();
		}

		// strip the file extension
		gameName = gameName.substring(0, gameName.length() - 4);

		// Example: filename /roms/sf2.zip gives gameName sf2, so .snap/sf2.png, save/sf2.sav,
		// save/sf2.rec, cheat/sf2.ini and config/sf2.cfg. Names shorter than four characters make
		// substring throw.
		snapshotPath = baseDir + File.separator + ".snap" + File.separator
				+ gameName + ".png";
		savePath = baseDir + File.separator + "save" + File.separator
				+ gameName + ".sav";
		recordPath = baseDir + File.separator + "save" + File.separator
				+ gameName + ".rec";

		cheatPath = StoragePaths.appDir + File.separator + "cheat"
				+ File.separator + gameName + ".ini";
		configFilePath = StoragePaths.appDir + File.separator + "config"
				+ File.separator + gameName + ".cfg";
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 4 carries an options choice 0 to 8 in "optionitem"; request 5 carries a save or
		// load. Every result is still forwarded to gameController at the end.
		if (requestCode == 4 && resultCode == RESULT_OK) {
			final Bundle extras = data.getExtras();
			switch (extras.getInt("optionitem")) {
			case 0:
				getGameController().showSettings();
				break;
			case 1:
				openCheatDialog();
				break;
			case 2:
				sendMessageCode(msgMenu);
				break;
			case 3:
				new WorkerThread(this).start();
				break;
			case 4:
				gameController.toggleOrientation();
				break;
			case 5:
				// Options 5 and 6 toggle recording and replay by recordState; the path strings
				// passed here are not read, since both methods use recordPath.
				if (recordState == 1) {
					stopRecord();
				} else {
					final String file = "/mnt/sdcard/fba.rec";
					recordGame(file, 0);
				}
				break;
			case 6:
				if (recordState == 2) {
					stopReplay();
				} else {
					final String file = "/mnt/sdcard/fba.rec";
					replayGame(file, 0);
				}
				break;
			case 7:
				// Cheats are refused while recording, while replaying, or in any net-play mode.
				if (recordState == 1) {
					Toast.makeText(this, getString(2131362034),
							Toast.LENGTH_SHORT).show();
				} else if (recordState == 2) {
					Toast.makeText(this, getString(2131362035),
							Toast.LENGTH_SHORT).show();
				} else if (netplayMode != 0) {
					Toast.makeText(this, getString(2131362000),
							Toast.LENGTH_SHORT).show();
				} else {
					sendMessageCode(msgCheat);
				}
				break;
			case 8:
				// Shows dialog 1 or dialog 4 depending on Emulator.isInMAME.
				if (!Emulator.isInMAME()) {
					showDialog(1);
				} else {
					showDialog(4);
				}
				break;
			}

		} else if (requestCode == 5 && resultCode == RESULT_OK) {
			final Bundle bundle = data.getExtras();
			int saveorload = bundle.getInt("saveorload");

			// 1 saves and writes the snapshot only when saveGame returned 1; 2 loads unless a
			// recording or replay is in progress.
			if (saveorload == 1) {
				// save
				int result = saveGame(bundle.getString("savefile"),
						bundle.getInt("slotnumber"));
				if (result == 1) {
					saveSnapshot(bundle.getString("snapfile"));
				}
			} else if (saveorload == 2) {
				// load
				if (recordState == 1) {
					Toast.makeText(this, getString(2131362034),
							Toast.LENGTH_SHORT).show();
				} else if (recordState == 2) {
					Toast.makeText(this, getString(2131362035),
							Toast.LENGTH_SHORT).show();
				} else {
					loadGame(bundle.getString("savefile"));
				}
			}
		}

		// Pass control to the controller
		if (gameController != null) {
			gameController.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("EMULATOR", "onCreate");
		// The content view must be set first, since initEmulator looks up mainLayout inside it.
		setContentView(2130903065);
		readIntentExtras();
		initEmulator();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		if (dialogManager != null) {
			// Dialog ids the manager does not build fall back to the platform default.
			if ((dialog = dialogManager.createDialog(id)) != null) {
				return dialog;
			}
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return (menuHandler != null && menuHandler.createOptionsMenu(menu)) ? true
				: super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		Logger.log("EMULATOR", "game onDestroy");

		// touchHandler is set by initEmulator, so this relies on onCreate having completed; an
		// active handler gets a stop broadcast before release.
		if (touchHandler.isActive()) {
			sendBroadcast(new Intent("ACTION_STOP_SERVICE"));
			touchHandler.release();
		}

		// Leaving the screen ends the game and its net-play session, so the next game starts anew.
		if (isFinishing()) {
			Emulator.exitCurGame();
			inputController = null;
			playerMask = 0;
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return (menuHandler != null && menuHandler.handleOptionsItem(item)) ? true
				: super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		Logger.log("EMULATOR", "game onPause");
		super.onPause();

		// Settings are saved on every pause, before the emulator is paused.
		if (gameSettings != null) {
			gameSettings.saveSettings();
		}

		// Emulation is paused only while ControlLayout.isEnabled() is false; the same check guards
		// the resume in onResume.
		if (!ControlLayout.isEnabled()) {
			Emulator.pause();
		}

		if (touchHandler != null && touchHandler.getControlLayout() != null) {
			touchHandler.getControlLayout().resetLayout();
		}

		if (dialogManager != null) {
			dialogManager.pause();
		}

		if (touchHandler.isActive()) {
			touchHandler.pause();
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (dialogManager != null) {
			dialogManager.prepareDialog(id, dialog);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return (menuHandler != null && menuHandler.prepareOptionsMenu(menu)) ? true
				: super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		Logger.log("EMULATOR", "game onResume");
		super.onResume();

		// A pending dialog id takes priority: it is shown and Emulator.resume is skipped.
		if (DialogManager.pendingDialogId != -1) {
			showDialog(DialogManager.pendingDialogId);
		} else {
			if (!ControlLayout.isEnabled()) {
				Emulator.resume();
			}
		}

		// The controls go back to their default places at pause and take the stored moves again
		// here.
		if (touchHandler != null && touchHandler.getControlLayout() != null) {
			try {
				touchHandler.getControlLayout().readLayout();
			} catch (java.io.IOException e) {
				Logger.log("EMULATOR", "readLayout " + e.getMessage());
			}
		}

		if (touchHandler.isActive()) {
			touchHandler.resume();
		}
	}

	@Override
	protected void onStart() {
		Logger.log("EMULATOR", "game onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Logger.log("EMULATOR", "game onStop");
		super.onStop();
	}

	/**
	 * The game type comes from settings but is replaced by coreLoad in net play before
	 * Emulator.emulate starts the game with the paths from readIntentExtras.
	 */
	public void startEmulation() {

		Logger.log("EMULATOR", "Get game name:" + gameFileName);

		int gameType = gameSettings.getDefaultGameType();

		if (netplayMode != 0) {
			gameType = coreLoad;
		}

		if (useIps != 0) {
			final int ipsFunctionLimit = PreferenceManager
					.getDefaultSharedPreferences(this).getInt(
							"PREF_IPS_COUNT", 8);

			// Each IPS launch lowers PREF_IPS_COUNT by one, never below zero, e.g. the default 8
			// becomes 7; commit writes synchronously.
			if (ipsFunctionLimit > 0) {
				int ipsFunction = ipsFunctionLimit - 1;

				SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager
						.getDefaultSharedPreferences(this).edit();

				sharedPreferencesEditor.putInt("PREF_IPS_COUNT", ipsFunction);
				sharedPreferencesEditor.commit();
			}
		}

		if (netplayMode != 0) {
			final int replayFunctionLimit = PreferenceManager
					.getDefaultSharedPreferences(this).getInt(
							"PREF_REPLAY_COUNT", 3);

			// Each net-play launch lowers PREF_REPLAY_COUNT the same way, from a default of 3.
			if (replayFunctionLimit > 0) {
				int replayFunction = replayFunctionLimit - 1;

				SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager
						.getDefaultSharedPreferences(this).edit();

				sharedPreferencesEditor.putInt("PREF_REPLAY_COUNT",
						replayFunction);

				sharedPreferencesEditor.commit();
			}
		}

		PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"GAME_TYPE", 1);

		Emulator.emulate(gameController.getGameDir(), StoragePaths.appDir
				+ File.separator, loadFilePath, gameFileName, gameLoadType,
				gameType, datRomPath);
	}

	public void clearDisplay() {
		messageDisplay.stop();
	}

	/**
	 * Blocks the calling thread for at least one second, then until the input controller's
	 * waitForStart returns. It does nothing in mode 0, where inputController may be null.
	 */
	public void waitForOtherPlayer() throws InterruptedException {
		if (netplayMode != 0) {
			Logger.log("EMULATOR", "waitForOtherPlayer");
			Thread.sleep(1000L);
			inputController.startConnections();
			inputController.waitForStart();
		}
	}

	public void openCheatDialog() {

		if (Emulator.ifGameRun == 0) {
			return;
		}

		if (netplayMode != 0) {
			Toast.makeText(this, getString(2131362000),
					Toast.LENGTH_SHORT).show();
		} else {
			// The settings cheat count gates entry; the PREF_CHEAT_COUNT preference below is a
			// separate counter, lowered by one (default 10, floor 0) only when a dialog is opened.
			if (!gameSettings.isLocked() && !gameSettings.isCheatLocked()
					&& gameSettings.getCheatCount() <= 0) {
				showDialog(12);
			} else {
				// A nonzero Emulator.getValue(24) opens CheatDialog with the game file name; zero
				// shows dialog 14 and spends nothing.
				if (Emulator.getValue(24) != 0) {
					final int cheatFunctionLimit = PreferenceManager
							.getDefaultSharedPreferences(this).getInt(
									"PREF_CHEAT_COUNT", 10);

					if (cheatFunctionLimit > 0) {
						int cheatFunction = cheatFunctionLimit - 1;

						SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager
								.getDefaultSharedPreferences(this).edit();

						sharedPreferencesEditor.putInt("PREF_CHEAT_COUNT",
								cheatFunction);

						sharedPreferencesEditor.commit();
					}

					Intent intent = new Intent(this, CheatDialog.class);

					Bundle bundle = new Bundle();
					bundle.putString("filename", gameFileName);
					intent.putExtras(bundle);

					startActivity(intent);
				} else {
					showDialog(14);
				}
			}
		}
	}
}
