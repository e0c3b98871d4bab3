package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the analytics SDK. Events are only logged. The
 * online parameters are read from a local JSON file whose path is the system property
 * "onlineconfig.file"; with no such file there are no parameters.
 */
public class MobclickAgent {
	public static final String CONFIG_FILE_PROPERTY = "onlineconfig.file";
	private static JSONObject params;

	/**
	 * Nothing is recorded here, whereas the Umeng SDK tracks session time through onResume and
	 * onPause.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String event) {
		Log.i("MobclickAgent", "event " + event);
	}

	/**
	 * Reads the local file at once on the calling thread, whereas the Umeng SDK fetches these
	 * parameters from its server.
	 */
	public static void updateOnlineConfig(Context context) {
		params = null;
		String path = System.getProperty(CONFIG_FILE_PROPERTY);
		if (path == null || !new File(path).isFile())
			return;
		try (FileInputStream in = new FileInputStream(path)) {
			params = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		} catch (IOException | JSONException e) {
			Log.e("MobclickAgent", "online config " + path + ": " + e);
		}
	}

	/** Hands the listener the parameters read by the last updateOnlineConfig, if there are any. */
	public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
		if (params != null && listener != null)
			listener.onDataReceived(params);
	}

	public static String getConfigParam(String key, String defaultValue) {
		return params == null ? defaultValue : params.optString(key, defaultValue);
	}
}
