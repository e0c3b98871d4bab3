/*
 * Static forwarders to android.util.Log: each method passes its message on at one fixed level and
 * keeps no state of its own. debug writes at debug level, error at error, warn at warn, trace and
 * verbose at verbose, and info and the log* methods at info.
 */
package com.renmeno;

import android.util.Log;

/**
 * Log calls of the whole app, written to android.util.Log. The one-argument forms use the tag
 * that most two-argument calls pass.
 */
public class Logger {

	/**
	 * Changing this value moves every one-argument call to a new logcat tag; calls that pass their
	 * own tag are unaffected.
	 */
	public static final String TAG = "EMULATOR";

	public static void debug(String msg) { Log.d(TAG, msg); }

	public static void debug(String tag, String msg) { Log.d(tag, msg); }

	/**
	 * Same output as debug(tag, msg).
	 */
	public static void debugTagged(String tag, String msg) { Log.d(tag, msg); }

	public static void error(String msg) { Log.e(TAG, msg); }

	public static void error(String tag, String msg) { Log.e(tag, msg); }

	public static void info(String msg) { Log.i(TAG, msg); }

	public static void info(String tag, String msg) { Log.i(tag, msg); }

	/**
	 * log, logMessage, logTag and logWithTag all write at the same level as info and differ only
	 * in name.
	 */
	public static void log(String msg) { Log.i(TAG, msg); }

	public static void log(String tag, String msg) { Log.i(tag, msg); }

	public static void logMessage(String msg) { Log.i(TAG, msg); }

	public static void logTag(String tag, String msg) { Log.i(tag, msg); }

	public static void logWithTag(String tag, String msg) { Log.i(tag, msg); }

	/**
	 * Same output as verbose(tag, msg).
	 */
	public static void trace(String tag, String msg) { Log.v(tag, msg); }

	public static void verbose(String msg) { Log.v(TAG, msg); }

	public static void verbose(String tag, String msg) { Log.v(tag, msg); }

	public static void warn(String msg) { Log.w(TAG, msg); }

	public static void warn(String tag, String msg) { Log.w(tag, msg); }
}
