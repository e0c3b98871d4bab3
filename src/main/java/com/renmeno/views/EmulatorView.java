package com.renmeno.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.renmeno.Emulator;
import com.renmeno.MAME4all;

/**
 * Shows the core's frame, scaled to fit the view with its aspect kept. In render mode 3 the frame
 * is taken from the screen buffer, otherwise from the bitmap the core fills. HQ types above 0
 * smooth the scaling.
 */
public class EmulatorView extends View {
	MAME4all mm = null;
	final Paint paint = new Paint();
	final Rect dst = new Rect();

	public EmulatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setMAME4all(MAME4all mm) {
		this.mm = mm;
		// Read once, so a changed HQ type applies only when setMAME4all is called again.
		paint.setFilterBitmap(mm.getHqType() != 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap frame = Emulator.getEmuBitmap();
		// The core may not have made its bitmap yet; nothing is drawn until it has.
		if (frame == null) {
			return;
		}
		if (Emulator.getVideoRenderMode() == 3) {
			// Copied before drawing, so the frame shown is the latest buffer.
			frame.copyPixelsFromBuffer(Emulator.getScreenBuffer());
		}
		// A 320x224 frame in a 1280x720 view scales by min(4, 3.21) to 1028x720 and lands at (126,
		// 0, 1154, 720).
		float scale = Math.min(getWidth() / (float) frame.getWidth(), getHeight() / (float) frame.getHeight());
		int w = (int) (frame.getWidth() * scale), h = (int) (frame.getHeight() * scale);
		dst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		canvas.drawBitmap(frame, null, dst, paint);
	}
}
