package com.adsmogo.adview;

/** Stand-in for the ad-mediation SDK's ad view: no ads are shown, so none are cleared or switched off. */
public class AdsMogoLayout {
	public static void clear() {
	}

	public void setADEnable(boolean enable) {
	}
}
