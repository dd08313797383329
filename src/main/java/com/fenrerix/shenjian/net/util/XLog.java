package com.fenrerix.shenjian.net.util;

import com.fenrerix.shenjian.util.LogUtil;

/**
 * 日志: hands on to LogUtil under the tag "XLog", so LogUtil.DEBUG_MODE silences it too.
 */
public class XLog {

	private static final String TAG = "XLog";

	public static void e(String msg) {
		LogUtil.e(TAG, msg);
	}
}
