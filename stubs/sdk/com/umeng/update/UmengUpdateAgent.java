package com.umeng.update;

import android.content.Context;

/** Stand-in for the in-app update SDK: no update server, no update. */
public class UmengUpdateAgent {
	public static void update(Context context) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}
}
