package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/** Stand-in for the analytics SDK's online-config callback (not served by any registry here). */
public interface UmengOnlineConfigureListener {
	void onDataReceived(JSONObject data);
}
