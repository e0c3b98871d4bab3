package com.renmeno.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renmeno.MAME4all;

/**
 * The scanline or CRT overlay above the game: its tiled background is the filter.
 */
public class FilterView extends View {
	MAME4all mm = null;

	/**
	 * No onDraw: View draws the background, and that is all this view shows.
	 */
	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMAME4all(MAME4all mm) {
		this.mm = mm;
	}
}
