package com.renmeno.input;

import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.renmeno.Emulator;
import com.renmeno.MAME4all;
import com.renmeno.R;
import com.renmeno.control.GameSettings;
import com.renmeno.views.InputView;

import java.util.ArrayList;

/**
 * Turns touches on the on-screen controls and hardware keys into the core's input bits
 * (keyStates[0]) and runs the controls' requests: options, save, exit.
 */
public class InputHandler implements View.OnTouchListener, View.OnKeyListener {
	/**
	 * Every direction and button is a single bit of keyStates[0], so any set of them can be held
	 * at once.
	 */
	public static final int UP = 0x1, LEFT = 0x4, DOWN = 0x10, RIGHT = 0x40;
	public static final int START = 0x100, COIN = 0x200;
	/**
	 * The six buttons, in the order of their values 0 to 5.
	 */
	static final int[] BUTTONS = { 0x1000, 0x2000, 0x4000, 0x8000, 0x400, 0x800 };
	static final String[] LABELS = { "A", "B", "C", "D", "E", "F" };
	/**
	 * The directions of stick values 0 to 7, clockwise from up.
	 */
	static final int[] DIRECTIONS = { UP, UP | RIGHT, RIGHT, DOWN | RIGHT, DOWN, DOWN | LEFT, LEFT, UP | LEFT };
	/**
	 * The buttons a combination key may stand in for, for CombinKey1 to CombinKey4.
	 */
	static final int[] COMBIN_BUTTONS = { 0x400, 0x800, 0x2000, 0x4000 };

	protected MAME4all emulator = null;
	protected ArrayList<ControlItem> controlItems = new ArrayList<ControlItem>();
	/**
	 * Only index 0 is used; it holds every bit currently pressed and is what setKeyData sends.
	 */
	protected int[] keyStates = new int[1];
	protected ControlLayout controlLayout = new ControlLayout();
	boolean active = false;
	int comboTicks = 0;

	public InputHandler(MAME4all emulator) {
		this.emulator = emulator;
		controlLayout.setEmulator(emulator);
	}

	public ArrayList<ControlItem> getControls() {
		return controlItems;
	}

	public ControlLayout getControlLayout() {
		return controlLayout;
	}

	public InputView getOverlay() {
		return emulator.getInputView();
	}

	/**
	 * True while the bits a stick direction or button presses are all held.
	 */
	public boolean isPressed(ControlItem item) {
		// A diagonal counts only while both of its bits are held. Request buttons map to 0 and
		// never show pressed.
		int bits = item.getType() == 2 ? buttonValue(item.getValue()) : buttonMask(item.getValue(), true);
		return bits != 0 && (keyStates[0] & bits) == bits;
	}

	/**
	 * Places the controls for a view of the given size: the stick on the left, the six buttons on
	 * the right, coin and start at the bottom, exit, save, options and the player swap at the top.
	 * Sizes follow the key size and stick size settings.
	 */
	public void layoutControls(int w, int h) {
		GameSettings settings = emulator.getGameSettings();
		// With a 1280x720 view and size settings of 0, unit and cell are 720 * 100 / 800 = 90. The
		// stick then centres at (180, 540), its area spans (45, 405, 315, 675), and button 0 sits
		// at (943, 495).
		int unit = Math.min(w, h) * (100 + settings.getKeySize()) / 800;
		int cell = Math.min(w, h) * (100 + settings.getStickSize()) / 800;
		controlItems.clear();
		int cx = cell * 2, cy = h - cell * 2;
		Rect area = new Rect(cx - cell * 3 / 2, cy - cell * 3 / 2, cx + cell * 3 / 2, cy + cell * 3 / 2);
		controlItems.add(new ControlItem(8, 0, null, area));
		// The handle gets its own copy, since ControlItem keeps the home Rect it is given.
		controlItems.add(new ControlItem(4, 0, null, new Rect(area)));
		// Entry i must match DIRECTIONS[i]: clockwise from up, so direction value i sits on the
		// side it presses.
		int[][] grid = { { 0, -1 }, { 1, -1 }, { 1, 0 }, { 1, 1 }, { 0, 1 }, { -1, 1 }, { -1, 0 }, { -1, -1 } };
		for (int i = 0; i < 8; i++) {
			int x = cx + grid[i][0] * cell - cell / 2, y = cy + grid[i][1] * cell - cell / 2;
			controlItems.add(new ControlItem(2, i, null, new Rect(x, y, x + cell, y + cell)));
		}
		for (int i = 0; i < 6; i++) {
			int x = w - unit * (3 - i % 3) * 5 / 4, y = h - unit * (2 - i / 3) * 5 / 4;
			controlItems.add(new ControlItem(3, i, LABELS[i], new Rect(x, y, x + unit, y + unit)));
		}
		String[] top = emulator.getResources().getStringArray(R.array.emu_control_labels);
		int[] values = { 6, 7, 12, 15, 8, 9, 10 };
		// values has 7 entries, so the label array must hold no more than that. The first four sit
		// along the top at fifths of the width; the rest sit at quarters along the bottom, flush
		// with the bottom edge.
		for (int i = 0; i < top.length; i++) {
			int x = (i < 4) ? w * (i + 1) / 5 - unit / 2 : w * (i - 3) / 4 - unit / 2;
			int y = (i < 4) ? 0 : h - unit / 2;
			controlItems.add(new ControlItem(3, values[i], top[i], new Rect(x, y, x + unit, y + unit / 2)));
		}
	}

	/**
	 * The view got its size or a setting screen changed sizes or keys: the controls are placed
	 * again for the view's size, keeping their moves.
	 */
	public void applySettings() {
		InputView view = emulator.getInputView();
		// Width 0 means the view has no size yet; onSizeChanged calls here again once it has one.
		if (view.getWidth() > 0) {
			layoutControls(view.getWidth(), view.getHeight());
			try {
				// Read after the fresh layout, so the stored moves go onto the new default places.
				// If reading fails, the controls stay at their defaults.
				controlLayout.readLayout();
			} catch (java.io.IOException e) {
				// the stored layout stays unread
			}
		}
		view.invalidate();
	}

	/**
	 * The bits a button value presses. A button that a combination key stands in for presses that
	 * key's bits; the combo button presses the combo key. Request buttons press nothing.
	 */
	protected int buttonMask(int value, boolean press) {
		GameSettings settings = emulator.getGameSettings();
		if (value >= 0 && value < 6) {
			int bit = BUTTONS[value];
			// Returns at the first match, and only while that button's own key is disabled and a
			// combination key is set.
			for (int i = 0; i < 4; i++) {
				if (COMBIN_BUTTONS[i] == bit && (settings.getKeyEnable() & bit) == 0
						&& settings.getCombinKey(i) != 0) {
					return settings.getCombinKey(i);
				}
			}
			return bit;
		}
		switch (value) {
		case 8:
			return COIN;
		case 9:
			return START;
		case 10:
			// Only the pressed mask holds the combo keys; the released one has none.
			return press ? settings.getComboKey() : 0;
		}
		return 0;
	}

	protected int buttonValue(int value) {
		// The & 7 keeps any value in range; 9 gives DIRECTIONS[1], up-right.
		return DIRECTIONS[value & 7];
	}

	/**
	 * While the combo keys are held, they are let go on every combo frequency-th event, so the
	 * game sees repeated presses.
	 */
	protected void applyKeyState() {
		int combo = emulator.getGameSettings().getComboKey();
		if (combo != 0 && (keyStates[0] & combo) == combo) {
			// Example: with frequency 3, the combo bits drop on events 3, 6 and 9, and the next
			// event that still holds them sets them again. Math.max keeps a 0 setting from
			// dividing by zero.
			if (++comboTicks % Math.max(1, emulator.getGameSettings().getComboFrq()) == 0) {
				keyStates[0] &= ~combo;
			}
		}
		emulator.getInputView().invalidate();
	}

	/**
	 * One pointer: the controls under it are pressed; lifting it lets them go and runs the
	 * request of a request button.
	 */
	protected boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		int pressed = 0;
		int request = -1;
		for (ControlItem item : controlItems) {
			// Only the position of pointer index 0 is tested, so every action is rebuilt from that
			// one pointer.
			if (!item.getRect().contains((int) event.getX(), (int) event.getY())) {
				continue;
			}
			if (item.getType() == 3) {
				pressed |= buttonMask(item.getValue(), true);
				// If request buttons overlap, the last one in the list is run.
				request = item.getValue();
			} else if (item.getType() == 2) {
				pressed |= buttonValue(item.getValue());
			}
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Lifting lets every key go, not just those under the pointer. A cancel lets go
			// without running the request.
			keyStates[0] = 0;
			if (action == MotionEvent.ACTION_UP) {
				runRequest(request);
			}
		} else {
			keyStates[0] = pressed;
		}
		// The combo thinning runs before the state goes to the core, so the core sees the let-go
		// frames.
		applyKeyState();
		Emulator.setKeyData(MAME4all.controlPlayer, keyStates[0]);
		return true;
	}

	void runRequest(int value) {
		if (value == 6) {
			emulator.showDialog(Emulator.isInMAME() ? 4 : 1);
		} else if (value == 7) {
			emulator.getGameController().handleSaveRequest();
		} else if (value == 12) {
			handleOptionsRequest();
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		active = true;
		// In layout edit mode touches only move controls, and keyStates keeps what it held.
		if (ControlLayout.isEnabled()) {
			controlLayout.onTouch(event);
			return true;
		}
		return onTouchEvent(event);
	}

	/**
	 * Keys of a keyboard or pad: arrows, Z X C V B N for the six buttons, 5 coin, 1 start; back
	 * asks to exit.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int bits;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed on both down and up, and the request runs on up only, so one press
			// asks once.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				runRequest(6);
			}
			return true;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP: bits = UP; break;
		case KeyEvent.KEYCODE_DPAD_DOWN: bits = DOWN; break;
		case KeyEvent.KEYCODE_DPAD_LEFT: bits = LEFT; break;
		case KeyEvent.KEYCODE_DPAD_RIGHT: bits = RIGHT; break;
		case KeyEvent.KEYCODE_Z: bits = BUTTONS[0]; break;
		case KeyEvent.KEYCODE_X: bits = BUTTONS[1]; break;
		case KeyEvent.KEYCODE_C: bits = BUTTONS[2]; break;
		case KeyEvent.KEYCODE_V: bits = BUTTONS[3]; break;
		case KeyEvent.KEYCODE_B: bits = BUTTONS[4]; break;
		case KeyEvent.KEYCODE_N: bits = BUTTONS[5]; break;
		case KeyEvent.KEYCODE_5: bits = COIN; break;
		case KeyEvent.KEYCODE_1: bits = START; break;
		// Other keys return false so the system still handles them.
		default: return false;
		}
		// Keys set bits directly, without buttonMask, so combination keys and combo thinning do
		// not apply to them.
		active = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			keyStates[0] |= bits;
		} else {
			keyStates[0] &= ~bits;
		}
		Emulator.setKeyData(MAME4all.controlPlayer, keyStates[0]);
		return true;
	}

	/**
	 * Opens the option grid for the current play state; its choice comes back as request 4.
	 */
	public void handleOptionsRequest() {
		Intent intent = new Intent().setClassName(emulator, "com.renmeno.gui.SettingDesk");
		intent.putExtra("playstate", emulator.recordState);
		intent.putExtra("isnetplay", MAME4all.netplayMode);
		emulator.startActivityForResult(intent, 4);
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Lets every key go, so nothing stays pressed while the game waits.
	 */
	public void pause() {
		keyStates[0] = 0;
		// Clears the core's copy too, since the core keeps the last state it was sent.
		Emulator.setKeyData(MAME4all.controlPlayer, 0);
	}

	public void resume() {
		emulator.getInputView().invalidate();
	}

	public void release() {
		pause();
		active = false;
	}
}
