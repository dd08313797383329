/*
 * Creates a search-condition popup that holds the caller's view at the given size, shows it
 * centered on screen, and keeps the last one in mPopupWindow.
 */
package com.fenrerix.shenjian.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fenrerix.shenjian.R;

public class SearchUtil {

	/*
	 * 搜索条件，popupwindow
	 */
	PopupWindow mPopupWindow;
	public PopupWindow initPopupWindow(int mScreenWidth, int mScreenHeight,
			View mSearch_view,Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		mPopupWindow = new PopupWindow(mSearch_view, mScreenWidth,
				mScreenHeight, false);
		mPopupWindow.setContentView(mSearch_view);
		mPopupWindow.setOutsideTouchable(true);
		// An empty background drawable is what lets the outside-touch setting dismiss the popup on
		// older Android versions; without a background, taps outside are not handled.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The inflated layout only supplies a view for showAtLocation; Gravity.CENTER with 0,0
		// offsets centers the popup in that window.
		mPopupWindow.showAtLocation(layoutInflater.inflate(R.layout.case_message_layout,
				null), Gravity.CENTER, 0, 0);
		
		return mPopupWindow;

	}

}
