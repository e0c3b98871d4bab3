package com.renmeno.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import com.renmeno.MAME4all;
import com.renmeno.gui.StoragePaths;
import com.renmeno.input.ControlItem;
import com.renmeno.input.ControlLayout;
import com.renmeno.input.InputHandler;

import java.io.File;

/**
 * Draws the touch controls over the game, at the alpha the settings give: the stick area, the
 * lit direction, and the buttons with their labels, lit while pressed. In layout edit mode the
 * draggable controls are highlighted too. A skin chosen on the skin screen draws each of these
 * shapes with its image instead.
 */
public class InputView extends View {
	MAME4all mm = null;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Rect stickArea = new Rect();
	final RectF shape = new RectF();
	/**
	 * The images of a skin folder, in the order of skin: the stick area, the lit direction, a
	 * button and a pressed button.
	 */
	static final String[] SKIN_FILES = { "stick.png", "stick_pressed.png", "button.png", "button_pressed.png" };
	/**
	 * Entry i is SKIN_FILES[i], or null when there is no skin or the file could not be decoded.
	 */
	final Bitmap[] skin = new Bitmap[SKIN_FILES.length];

	public InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		loadSkin();
	}

	/**
	 * Takes the images of the skin stored as PREF_CONTROLLER_SKIN, a folder under appDir/.skin/.
	 * Without a skin, or for an image the folder lacks, the shape is drawn as by default.
	 */
	public void loadSkin() {
		String name = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("PREF_CONTROLLER_SKIN", null);
		for (int i = 0; i < skin.length; i++) {
			// For skin "x" the button image is appDir/.skin/x/button.png; decodeFile gives null
			// for a missing or unreadable file.
			skin[i] = name == null ? null : BitmapFactory.decodeFile(StoragePaths.appDir + File.separator + ".skin"
					+ File.separator + name + File.separator + SKIN_FILES[i]);
		}
		invalidate();
	}

	/**
	 * Draws the skin's image of the given part over shape, at the paint's alpha; false when there is
	 * none.
	 */
	boolean drawSkin(Canvas canvas, int part) {
		if (skin[part] == null) {
			return false;
		}
		// The callers set shape first; the whole image is stretched into it.
		canvas.drawBitmap(skin[part], null, shape, paint);
		return true;
	}

	public void setMAME4all(MAME4all mm) {
		this.mm = mm;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// mm is null until setMAME4all, so a size change before then places no controls.
		if (mm != null) {
			mm.getTouchHandler().applySettings();
		}
	}

	/**
	 * The stick's touch area, drawn as the stick's base.
	 */
	public void addTouchRegion(Rect area) {
		stickArea.set(area);
	}

	public void refreshLayout() {
		for (ControlItem item : mm.getTouchHandler().getControls()) {
			item.refresh();
			// Only the stick's touch area sets the drawn base; until this runs, stickArea is empty
			// and no base appears.
			if (item.getType() == 8) {
				addTouchRegion(item.getRect());
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mm == null) {
			return;
		}
		InputHandler handler = mm.getTouchHandler();
		int alpha = mm.getGameSettings().getAlpha();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		// The base is at half the alpha: a setting of 200 draws it at 100.
		paint.setAlpha(alpha / 2);
		shape.set(stickArea);
		if (!drawSkin(canvas, 0)) {
			canvas.drawOval(shape, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		for (ControlItem item : handler.getControls()) {
			Rect r = item.getRect();
			shape.set(r);
			// Directions draw only while pressed. The handle and the touch area are not drawn
			// here; the base above stands for them.
			if (item.getType() == 2) {
				if (handler.isPressed(item)) {
					paint.setColor(Color.YELLOW);
					paint.setAlpha(alpha);
					if (!drawSkin(canvas, 1)) {
						canvas.drawOval(shape, paint);
					}
				}
			} else if (item.getType() == 3) {
				paint.setColor(handler.isPressed(item) ? Color.YELLOW : Color.rgb(40, 90, 200));
				paint.setAlpha(alpha);
				if (!drawSkin(canvas, handler.isPressed(item) ? 3 : 2)) {
					canvas.drawRoundRect(shape, r.height() / 4f, r.height() / 4f, paint);
				}
				paint.setColor(Color.WHITE);
				paint.setTextSize(r.height() / 2.5f);
				// Every type 3 item is built with a label. With a height of 90 the text is 36 high
				// and its baseline sits 15 below the centre, which roughly centres it.
				canvas.drawText(item.getLabel(), r.centerX(), r.centerY() + r.height() / 6f, paint);
			}
		}
		if (ControlLayout.isEnabled()) {
			// Drawn last so the edit highlights sit above every control.
			handler.getControlLayout().drawOverlay(canvas);
		}
	}
}
