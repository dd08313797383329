package com.fenrerix.shenjian.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 底部弹出窗口
 * The popup is shown at the bottom of the activity's window. layoutId names the screen layout
 * it sits over; the window itself comes from the activity.
 */
public class PopupWindowUtils {

	/**
	 * A full-width bottom popup (photo source, date picker) that takes the focus and closes on a
	 * touch outside it or on back.
	 */
	public static PopupWindow showCamerPopupWindow(View contentView, int layoutId,
			Activity activity) {
		PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		return popupWindow;
	}

	/**
	 * A full-width bottom popup over a map. It does not take the focus and stays open on a touch
	 * outside, so the map can still be moved; the screen dismisses it.
	 */
	public static PopupWindow showMapPopupWindow(View contentView, int layoutId,
			Activity activity) {
		PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		return popupWindow;
	}
}
