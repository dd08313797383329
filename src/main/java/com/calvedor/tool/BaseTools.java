package com.calvedor.tool;

import android.app.Activity;
import android.net.Uri;

import com.fenrerix.shenjian.util.BitmapUtilsCompress;

/**
 * 工具类: hands on to the app's util classes, which hold the same helpers.
 */
public class BaseTools {

	/**
	 * The file path of a picked or captured image; see BitmapUtilsCompress.getRealFilePath.
	 */
	public static String getImageAbsolutePath(Activity context, Uri imageUri) {
		return BitmapUtilsCompress.getRealFilePath(context, imageUri);
	}

	public static int getWindowsWidth(Activity activity) {
		return com.fenrerix.shenjian.util.ToolUtil.getWindowsWidth(activity);
	}
}
