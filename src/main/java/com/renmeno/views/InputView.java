package com.renmeno.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renmeno.MAME4all;
import com.renmeno.input.ControlItem;
import com.renmeno.input.ControlLayout;
import com.renmeno.input.InputHandler;

/**
 * Draws the touch controls over the game, at the alpha the settings give: the stick area, the
 * lit direction, and the buttons with their labels, lit while pressed. In layout edit mode the
 * draggable controls are highlighted too.
 */
public class InputView extends View {
	MAME4all mm = null;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Rect stickArea = new Rect();
	final RectF shape = new RectF();

	public InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setMAME4all(MAME4all mm) {
		this.mm = mm;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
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
		paint.setAlpha(alpha / 2);
		shape.set(stickArea);
		canvas.drawOval(shape, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		for (ControlItem item : handler.getControls()) {
			Rect r = item.getRect();
			shape.set(r);
			if (item.getType() == 2) {
				if (handler.isPressed(item)) {
					paint.setColor(Color.YELLOW);
					paint.setAlpha(alpha);
					canvas.drawOval(shape, paint);
				}
			} else if (item.getType() == 3) {
				paint.setColor(handler.isPressed(item) ? Color.YELLOW : Color.rgb(40, 90, 200));
				paint.setAlpha(alpha);
				canvas.drawRoundRect(shape, r.height() / 4f, r.height() / 4f, paint);
				paint.setColor(Color.WHITE);
				paint.setTextSize(r.height() / 2.5f);
				canvas.drawText(item.getLabel(), r.centerX(), r.centerY() + r.height() / 6f, paint);
			}
		}
		if (ControlLayout.isEnabled()) {
			handler.getControlLayout().drawOverlay(canvas);
		}
	}
}
