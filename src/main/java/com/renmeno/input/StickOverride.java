package com.renmeno.input;

/**
 * While enabled, stick regions in stick mode 1 no longer replace the pointer's buttons during a
 * game. Nothing in the app turns it on, so the stick always replaces them.
 */
public class StickOverride {
	/**
	 * Static, so one value holds for the whole process; with no setter it stays false.
	 */
	private static boolean enabled = false;

	public static boolean isEnabled() {
		return enabled;
	}
}
