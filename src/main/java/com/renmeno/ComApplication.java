/*
 * Logs startup and caches NetworkManager.getInstance() in a static field when the process's
 * Application object is created.
 */
package com.renmeno;

import android.app.Application;

import com.renmeno.hotspot.NetworkManager;

public class ComApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log("ComApplication onCreate");
		hotspotManager = NetworkManager.getInstance();
	}
	
	private static NetworkManager hotspotManager = null;

	private String label = "abcefgf";
}
