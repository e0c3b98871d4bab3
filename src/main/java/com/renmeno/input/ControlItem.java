package com.renmeno.input;

import android.graphics.Rect;

/**
 * One on-screen control: its kind (2 stick direction, 3 button, 4 stick handle, 8 stick touch
 * area), its value (button or direction) and where it sits: the default place plus the offset the
 * layout edit mode gave it.
 */
public class ControlItem {
	private final int type;
	private final int value;
	private final String label;
	private final Rect home;
	/**
	 * getRect and bounds hand out this same Rect, updated in place by refresh, so a caller holding
	 * it sees later moves.
	 */
	private final Rect rect = new Rect();
	private int dx = 0;
	private int dy = 0;

	public ControlItem(int type, int value, String label, Rect home) {
		this.type = type;
		this.value = value;
		this.label = label;
		this.home = home;
		refresh();
	}

	public Rect getRect() {
		return rect;
	}

	public Rect bounds() {
		return rect;
	}

	public int getType() {
		return type;
	}

	public int type() {
		return type;
	}

	public int getValue() {
		return value;
	}

	public int id() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The offset from the default place.
	 */
	public int originX() {
		return dx;
	}

	public int originY() {
		return dy;
	}

	public int offsetX() {
		return dx;
	}

	public int offsetY() {
		return dy;
	}

	/**
	 * Places the control at the given offset from its default place.
	 */
	public void moveTo(int x, int y) {
		setOffset(x, y);
	}

	public void setOffset(int x, int y) {
		dx = x;
		dy = y;
		refresh();
	}

	/**
	 * The rect is home shifted by the offset: home (10, 10, 60, 60) with offset (5, -3) gives (15,
	 * 7, 65, 57). home itself is never changed.
	 */
	public void refresh() {
		rect.set(home);
		rect.offset(dx, dy);
	}
}
