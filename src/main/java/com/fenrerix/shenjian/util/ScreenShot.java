/*
 * Captures an Activity's window as a bitmap and saves it as a PNG at the given path. shoot creates
 * the parent folders, opens the file and compresses takeScreenShot's bitmap into it.
 * takeScreenShot draws the decor view through its drawing cache and crops off the status bar.
 */
package com.fenrerix.shenjian.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {

	/**
	 * 获取指定Activity的截屏，保存到png文件
	 * @param activity 指定截取哪个Activity
	 * @param filePath 保存文件的路径
	 */
	public static void shoot(Activity activity, File filePath) {
		if (filePath == null) {
			return;
		}
		if (!filePath.getParentFile().exists()) {
			filePath.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filePath);
			if(out != null){
				// PNG is lossless, so the quality value 100 has no effect on the output.
				takeScreenShot(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
			}

		} catch(FileNotFoundException e){
			e.printStackTrace();
		} finally {
			try {
				if(out != null){
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ;
	}

	private static Bitmap takeScreenShot(Activity activity) {
		 View cv =activity.getWindow().getDecorView();
		 cv.setDrawingCacheEnabled(true); 
		 cv.buildDrawingCache(); 
		 Bitmap bmp = cv.getDrawingCache(); 
		 // 获取状态栏高度
		 Rect frame = new Rect(); 
	     activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		 // The top of the visible display frame is the status bar height, so the crop starts there
		 // and keeps display height minus that: 1920 − 72 leaves 1848 rows.
		 int statusBarHeight = frame.top;
		 int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		 // 去掉状态栏
	     Bitmap b = Bitmap.createBitmap(bmp, 0, statusBarHeight, width,
	    		 activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
	     cv.destroyDrawingCache();
		 return b;
	}
}
