package com.calvedor.tool;

import android.app.Activity;
import android.content.Context;

/**
 * 工具类: hands on to com.fenrerix.shenjian.util.ToolUtil, which holds the same helpers.
 */
public class ToolUtil {

	public static int dip2px(Context context, float dpValue) {
		return com.fenrerix.shenjian.util.ToolUtil.dip2px(context, dpValue);
	}

	public static int sp2px(Context context, float spValue) {
		return com.fenrerix.shenjian.util.ToolUtil.sp2px(context, spValue);
	}

	public static int getWindowsWidth(Activity activity) {
		return com.fenrerix.shenjian.util.ToolUtil.getWindowsWidth(activity);
	}

	public static int getWindowsHeight(Activity activity) {
		return com.fenrerix.shenjian.util.ToolUtil.getWindowsHeight(activity);
	}

	public static boolean isMobileNO(String mobiles) {
		return com.fenrerix.shenjian.util.ToolUtil.isMobileNO(mobiles);
	}
}
