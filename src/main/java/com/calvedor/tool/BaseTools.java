package com.calvedor.tool;

import android.app.Activity;
import android.net.Uri;

import com.fenrerix.shenjian.util.BitmapUtilsCompress;

/**
 * 工具类: the helpers of com.fenrerix.shenjian.util.ToolUtil, and the path of a picked image.
 */
public class BaseTools extends com.fenrerix.shenjian.util.ToolUtil {

	/**
	 * The file path of a picked or captured image; see BitmapUtilsCompress.getRealFilePath.
	 */
	public static String getImageAbsolutePath(Activity context, Uri imageUri) {
		return BitmapUtilsCompress.getRealFilePath(context, imageUri);
	}
}
