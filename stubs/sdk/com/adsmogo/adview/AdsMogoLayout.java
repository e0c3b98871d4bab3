package com.adsmogo.adview;

/** Stand-in for the ad-mediation SDK (not served by any registry here): no ads are shown, so none are cleared. */
public class AdsMogoLayout {
	public static void clear() {
	}
}
