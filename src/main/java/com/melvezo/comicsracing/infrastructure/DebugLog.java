/*
 * A static front end over android.util.Log that writes every message under one tag and drops any
 * message below a configured minimum level.
 */
package com.melvezo.comicsracing.infrastructure;

import android.util.Log;

/**
 * DebugLog - debug messages logging service
 * 
 */
public class DebugLog {

	private static final String TAG = "com.melvezo.comicasracing.debug";

	public final static int LEVEL_VERBOSE = 1;
	public final static int LEVEL_DEBUG = 2;
	public final static int LEVEL_WARN = 3;
	public final static int LEVEL_ERROR = 4;
	public final static int LEVEL_FATAL = 5;

	/**
	 * The minimum level to log. It starts at 0, below LEVEL_VERBOSE, so every message is logged
	 * until setLevel is called.
	 */
	private static int level;

	public static void setLevel(int level) {
		DebugLog.level = level;
	}

	public static void debug(String msg) {
		if (isLevelEnabled(LEVEL_DEBUG))
			Log.d(TAG, msg);
	}

	public static void debug(String msg, Throwable tr) {
		if (isLevelEnabled(LEVEL_DEBUG))
			Log.d(TAG, msg, tr);
	}

	public static void error(String msg) {
		if (isLevelEnabled(LEVEL_ERROR))
			Log.e(TAG, msg);
	}

	public static void error(String msg, Throwable tr) {
		if (isLevelEnabled(LEVEL_ERROR))
			Log.e(TAG, msg, tr);
	}

	/**
	 * True when the message's level is at or above the configured one. For example, after
	 * setLevel(LEVEL_WARN), debug (2) is dropped while warn (3) and error (4) pass.
	 */
	private static boolean isLevelEnabled(int level) {
		return DebugLog.level <= level;
	}

	public static void warn(String msg) {
		if (isLevelEnabled(LEVEL_WARN))
			Log.w(TAG, msg);
	}

	public static void warn(String msg, Throwable tr) {
		if (isLevelEnabled(LEVEL_WARN))
			Log.w(TAG, msg, tr);
	}

	public static void verbose(String msg) {
		if (isLevelEnabled(LEVEL_VERBOSE))
			Log.v(TAG, msg);
	}

	public static void verbose(String msg, Throwable tr) {
		if (isLevelEnabled(LEVEL_VERBOSE))
			Log.v(TAG, msg, tr);
	}
}
