/*
 * Gates calls to android.util.Log behind one process-wide level: each info, error, debug and
 * warning method, with or without a Throwable, forwards only while the level is DEBUG_LEVEL, so
 * switching to RELEASE_LEVEL silences errors as well.
 */
package com.lanberix.huabar.pulltorefresh.base.utils;

import android.util.Log;

public class LogUtil {
	public enum LogLevel {
		DEBUG_LEVEL, RELEASE_LEVEL
	}

	/**
	 * Starts at DEBUG_LEVEL, so logging is on until setLogLevel changes it; the value is shared by
	 * all callers.
	 */
	private static LogLevel logLevel = LogLevel.DEBUG_LEVEL;

	public static void setLogLevel(LogLevel level) {
		logLevel = level;
	}

	public static void i(String tag, String msg) {
		if (logLevel == LogLevel.DEBUG_LEVEL) {
			Log.i(tag, msg);
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (logLevel == LogLevel.DEBUG_LEVEL) {
			Log.i(tag, msg, tr);
		}
	}

	public static void e(String tag, String msg) {
		if (logLevel == LogLevel.DEBUG_LEVEL) {
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (logLevel == LogLevel.DEBUG_LEVEL) {
			Log.e(tag, msg, tr);
		}
	}

	public static void d(String tag, String msg) {
		if (logLevel == LogLevel.DEBUG_LEVEL) {
			Log.d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (logLevel == LogLevel.DEBUG_LEVEL) {
			Log.d(tag, msg, tr);
		}
	}

	public static void w(String tag, String msg) {
		if (logLevel == LogLevel.DEBUG_LEVEL) {
			Log.w(tag, msg);
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (logLevel == LogLevel.DEBUG_LEVEL) {
			Log.w(tag, msg, tr);
		}
	}
}
