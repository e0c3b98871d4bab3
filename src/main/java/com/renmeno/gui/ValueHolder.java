package com.renmeno.gui;

import java.util.HashMap;

/**
 * Each instance starts with its own empty raw HashMap.
 */
public class ValueHolder {
	private HashMap entryMap = null;

	public ValueHolder() {
		entryMap = new HashMap();
	}
}
