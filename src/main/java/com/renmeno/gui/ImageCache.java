/*
 * Wraps a private raw HashMap created empty in the constructor.
 */
package com.renmeno.gui;

import java.util.HashMap;

public class ImageCache {
	private HashMap entryMap = null;

	public ImageCache() {
		entryMap = new HashMap();
	}
}
