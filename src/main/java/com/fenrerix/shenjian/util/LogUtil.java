/*
 * Wraps android.util.Log so each level writes only while DEBUG_MODE is true, and each message
 * starts with the calling thread's name and id.
 */
package com.fenrerix.shenjian.util;

import android.util.Log;

/**
 * 
 * @ClassName: LogUtil
 * @Description: 日志统一管理类
 */
public class LogUtil {
	/* 是否需要打印日志 */
	public static boolean DEBUG_MODE = true;

	/**
	 * The prefix looks like "[name-id] " and is empty when DEBUG_MODE is off, though every public
	 * logger checks the flag first anyway.
	 */
	public static String getPrefix() {
		String ret = DEBUG_MODE ? ("[" + Thread.currentThread().getName() + "-"
				+ Thread.currentThread().getId() + "] ") : "";
		return ret;
	}

	public static void e(String tag, String msg) {
		if (DEBUG_MODE) {
			Log.e(tag, getPrefix() + msg);
		}
	}

	public static void e(String tag, String msg, Exception e) {
		if (DEBUG_MODE) {
			Log.e(tag, getPrefix() + msg, e);
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG_MODE) {
			Log.w(tag, getPrefix() + msg);
		}
	}
	
	public static void i(String tag, String msg) {
		if (DEBUG_MODE) {
			Log.i(tag, getPrefix() + msg);
		}
	}
	public static void d(String tag, String msg) {
		if (DEBUG_MODE) {
			Log.d(tag, getPrefix() + msg);
		}
	}
	public static void v(String tag, String msg) {
		if (DEBUG_MODE) {
			Log.v(tag, getPrefix() + msg);
		}
	}
}
