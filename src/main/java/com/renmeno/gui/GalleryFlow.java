package com.renmeno.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The snapshot gallery of the game detail popup (detail_gallery), inflated from its layout.
 */
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context, AttributeSet attrs) {
		// Only the constructor that takes attributes is given, so it is built from layout XML.
		super(context, attrs);
	}
}
