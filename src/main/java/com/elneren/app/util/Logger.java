/*
 * Thin wrappers over the android.util.Log levels and System.out that write only while
 * GameTypeUtils.debugMode is true. The flag is read on every call, and each call does nothing when
 * it is false.
 */
package com.elneren.app.util;

import android.util.Log;

import com.elneren.app.access.GameTypeUtils;

public class Logger {
	public static void debug(String tag, String message) {
		if (GameTypeUtils.debugMode) {
			Log.d(tag, message);
		}
	}

	public static void warn(String tag, String message) {
		if (GameTypeUtils.debugMode) {
			Log.w(tag, message);
		}
	}

	public static void error(String tag, String message) {
		if (GameTypeUtils.debugMode) {
			Log.e(tag, message);
		}
	}

	public static void verbose(String tag, String message) {
		if (GameTypeUtils.debugMode) {
			Log.v(tag, message);
		}
	}

	public static void print(String msg) {
		if (GameTypeUtils.debugMode) {
			System.out.println(msg);
		}
	}
}
