/*
 * Forwards tag and message to android.util.Log at the verbose, debug, info, warn or error level,
 * each behind the ENABLED flag.
 */
package com.prironor.photopicker.util;

import android.util.Log;

/**
 * 用于输出log信息的工具类
 */
public class Logger {

	/**
	 * Set to false, this silences every method here.
	 */
	public static final boolean ENABLED = true;
	
	public static void verbose(String tag, String msg) {
		
		if (ENABLED) {
			
			Log.v(tag, msg);
		}
	}
	
	public static void debug(String tag, String msg) {
		
		if (ENABLED) {
			
			Log.d(tag, msg);
		}
	}
	
	public static void info(String tag, String msg) {
		
		if (ENABLED) {
			
			Log.i(tag, msg);
		}
	}
	
	public static void warn(String tag, String msg) {
		
		if (ENABLED) {
			
			Log.w(tag, msg);
		}
	}
	
	public static void error(String tag, String msg) {
		
		if (ENABLED) {
			
			Log.e(tag, msg);
		}
	}
	
	public static void errorWithException(String tag, String msg, Exception e) {
		
		if (ENABLED) {
			
			Log.e(tag, msg, e);
		}
	}
}
