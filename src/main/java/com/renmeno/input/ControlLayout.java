/*
 * Edits where the on-screen touch controls sit. onTouch picks a control on first contact, then
 * moves it by the snapped drag distance from its starting origin, and updateLinked drags dependent
 * controls along with it. Offsets are saved to and read back from the game settings as one
 * comma-separated string, and drawOverlay shades the movable controls. setEmulator must be called
 * before anything else, because every method reaches the controls, settings and input view through
 * it.
 */
package com.renmeno.input;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.renmeno.Logger;
import com.renmeno.MAME4all;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ControlLayout {

	/**
	 * Static, so a single flag is shared by every instance; it is read and written only through
	 * the two accessors below.
	 */
	private static boolean enabled = false;
	private ControlItem selected = null;
	private int changedX = 0;
	private int changedY = 0;
	/**
	 * The selected control's origin when the drag began. Every move is applied to this fixed
	 * point, not to the control's current position.
	 */
	private int originX = 0;
	private int originY = 0;

	/**
	 * Last non-zero snapped distance on each axis, so a step on one axis keeps the other axis's
	 * offset.
	 */
	private int movedX = 0;
	private int movedY = 0;
	protected MAME4all emulator = null;

	public static void setEnabled(boolean b) {
		enabled = b;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Writes only controls whose offset is non-zero, each after its refresh call, as
	 * type,id,offsetX,offsetY groups joined by commas. Two moved controls give, for example,
	 * "3,0,10,-5,8,1,0,20"; if nothing moved, an empty string is saved.
	 */
	public void saveLayout(int playerIndex) {
		StringBuffer sbf = new StringBuffer();

		ArrayList<ControlItem> items = emulator.getTouchHandler().getControls();

		boolean start = true;
		for (int i = 0; i < items.size(); i++) {
			ControlItem ci = items.get(i);
			ci.refresh();
			if (ci.offsetX() != 0 || ci.offsetY() != 0) {
				if (!start) {
					sbf.append(",");
				}
				sbf.append(ci.type() + "," + ci.id() + "," + ci.offsetX() + ","
						+ ci.offsetY());
				start = false;
			}
		}
		emulator.getGameSettings().saveControlLayout(sbf.toString(),
				playerIndex);
	}

	public void drawOverlay(Canvas canvas) {
		ArrayList<ControlItem> items = emulator.getTouchHandler().getControls();

		Paint p = new Paint();
		p.setARGB(0x1e, 0xff, 0xff, 0xff);
		p.setStyle(Paint.Style.FILL);
		for (int i = 0; i < items.size(); i++) {
			ControlItem ci = items.get(i);
			Rect bounds = ci.bounds();
			if (bounds == null) {
				continue;
			}
			// Type 3 is shaded in every orientation, type 2 only in orientation 1, and type 8 only
			// in other orientations.
			if (ci.type() == 3) {
				canvas.drawRect(bounds, p);
			} else if (emulator.getGameSettings().getOrientation() == 1
					&& ci.type() == 2) {
				canvas.drawRect(bounds, p);
			} else if (emulator.getGameSettings().getOrientation() != 1
					&& ci.type() == 8) {
				canvas.drawRect(bounds, p);
			}
		}
	}

	public void onTouch(MotionEvent ev) {
		int action = ev.getAction();
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		// Lifting or cancelling drops the selection and the drag's offset.
		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			selected = null;
			emulator.getInputView().invalidate();
			changedX = 0;
			changedY = 0;
			movedX = 0;
			movedY = 0;
			return;
		}
		// First contact only selects: it takes the first control in list order of type 3, 4 or 8
		// whose bounds contain the point. Nothing moves until the next event.
		if (selected == null) {
			ArrayList<ControlItem> items = emulator.getTouchHandler()
					.getControls();
			for (int i = 0; i < items.size(); i++) {
				ControlItem ci = items.get(i);
				if (ci.bounds().contains(x, y)
						&& (ci.type() == 3
								|| ci.type() == 4 || ci
								.type() == 8)) {
					originX = ci.originX();
					originY = ci.originY();
					changedX = x;
					changedY = y;
					selected = ci;
					return;
				}
			}
		} else {
			// moves snap to a 5 pixel grid
			int gridSize = 5;
			// A step is taken only once the raw distance differs from the last move by more than
			// 5. The distance is then truncated toward zero to a multiple of 5. For example,
			// dragging 13 right from movedX 0 gives newX 10; a later reading of 14 gives |14 - 10|
			// = 4, so newX is 0 and movedX stays 10.
			int newX = (Math.abs((x - changedX) - movedX) > gridSize) ? x
					- changedX : 0;
			int newY = (Math.abs((y - changedY) - movedY) > gridSize) ? y
					- changedY : 0;
			newX = (newX / gridSize) * gridSize;
			newY = (newY / gridSize) * gridSize;

			if (newX == 0 && newY == 0) {
				return;
			}
			movedX = newX == 0 ? movedX : newX;
			movedY = newY == 0 ? movedY : newY;

			selected.moveTo((movedX + originX), (movedY + originY));
			updateLinked();
			emulator.getInputView().refreshLayout();
			emulator.getInputView().invalidate();
		}
	}

	public void setEmulator(MAME4all e) {
		this.emulator = e;

	}

	public void resetLayout() {
		ArrayList<ControlItem> items = emulator.getTouchHandler().getControls();
		for (int i = 0; i < items.size(); i++) {
			ControlItem ci = items.get(i);
			ci.moveTo(0, 0);
			if (ci.type() == 8) {
				emulator.getTouchHandler().getOverlay()
						.addTouchRegion(ci.bounds());
			}
		}
		emulator.getInputView().refreshLayout();
	}

	/**
	 * Reads the saved string four tokens at a time and applies each offset to every control
	 * matching both type and id; a null string changes nothing. A token count not divisible by
	 * four throws NoSuchElementException, and a non-numeric token throws NumberFormatException.
	 */
	public void readLayout() throws IOException {
		Logger.debug("EMULATOR", "readDefinedControlLayout");		
		String layoutStr = emulator.getGameSettings().getControlLayout();
		if (layoutStr != null) {
			ArrayList<ControlItem> items = emulator.getTouchHandler()
					.getControls();
			// entries are groups of type, id, offsetX, offsetY
			StringTokenizer tokens = new StringTokenizer(layoutStr, ",", false);
			while (tokens.hasMoreTokens()) {
				int type = Integer.parseInt(tokens.nextToken());
				int id = Integer.parseInt(tokens.nextToken());
				int offsetX = Integer.parseInt(tokens.nextToken());
				int offsetY = Integer.parseInt(tokens.nextToken());
				for (int i = 0; i < items.size(); i++) {
					ControlItem ci = items.get(i);
					if (ci.type() == type && ci.id() == id) {
						ci.setOffset(offsetX, offsetY);
						if (type == 8) {
							emulator.getTouchHandler().getOverlay()
									.addTouchRegion(ci.bounds());
						}
					}
				}
			}
		}
		emulator.getInputView().refreshLayout();
	}

	/**
	 * A dragged type 3 control moves only the first type 5 control with the same id to its origin.
	 * A dragged type 4 or 8 control moves every type 2, 4 and 8 control to its origin, and re-adds
	 * its own bounds as an overlay touch region once for each type 8 control in the list.
	 */
	protected void updateLinked() {
		ArrayList<ControlItem> items = emulator.getTouchHandler().getControls();

		if (selected.type() == 3) {
			for (int i = 0; i < items.size(); i++) {
				ControlItem ci = items.get(i);
				if (ci.type() == 5
						&& ci.id() == selected.id()) {
					ci.moveTo(selected.originX(), selected.originY());
					return;
				}
			}

		} else if (selected.type() == 4
				|| selected.type() == 8) {
			for (int i = 0; i < items.size(); i++) {
				ControlItem ci = items.get(i);
				if (ci.type() == 2
						|| ci.type() == 4
						|| ci.type() == 8) {
					ci.moveTo(selected.originX(), selected.originY());
				}
				if (ci.type() == 8) {
					emulator.getTouchHandler().getOverlay()
							.addTouchRegion(selected.bounds());
				}
			}
		}
	}

}
