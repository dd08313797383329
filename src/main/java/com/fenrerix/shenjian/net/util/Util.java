package com.fenrerix.shenjian.net.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.widget.CustomDialog;

/**
 * 提示框
 * Every dialog uses the layout activity_two_operation_bt_dialog: the text in message_tv, the
 * confirm button look_tv and the cancel button cancel_tv. The last dialog created is kept in
 * dialog, which the listeners dismiss. A button without a listener just closes the dialog.
 */
public class Util {

	public static Dialog dialog;

	/**
	 * Two buttons, confirm and 取消; both close the dialog.
	 */
	public static Dialog createBigDialog(String msg, String btn, Context context) {
		return createDialog(context, null, msg, btn, "取消", true, null, null);
	}

	/**
	 * Two buttons, confirm and 取消; the listener gets both clicks and tells them apart by id.
	 */
	public static Dialog createBigDialog(String msg, String btn, Context context,
			View.OnClickListener listener) {
		return createDialog(context, null, msg, btn, "取消", true, listener, listener);
	}

	public static Dialog createBigDialog(String msg, String btn, Context context,
			View.OnClickListener listener, View.OnClickListener cancelListener) {
		return createDialog(context, null, msg, btn, "取消", true, listener, cancelListener);
	}

	/**
	 * Shows the message followed by the phone number; the listener gets both clicks.
	 */
	public static Dialog createBigDialog(String msg, String btn, Context context,
			View.OnClickListener listener, String phone) {
		return createDialog(context, null, msg + phone, btn, "取消", true, listener, listener);
	}

	public static Dialog createBigDialog(String msg, String btn, String cancelBtn, Context context,
			View.OnClickListener listener, View.OnClickListener cancelListener) {
		return createDialog(context, null, msg, btn, cancelBtn, true, listener, cancelListener);
	}

	/**
	 * Two buttons; only the confirm button goes to the listener, 取消 just closes the dialog.
	 */
	public static Dialog createBigDialog2(String msg, String btn, Context context,
			View.OnClickListener listener) {
		return createDialog(context, null, msg, btn, "取消", true, listener, null);
	}

	public static Dialog createOneBtnBigDialog(String msg, String btn, Context context) {
		return createDialog(context, null, msg, btn, null, false, null, null);
	}

	public static Dialog createOneBtnBigDialog(String msg, String btn, Context context,
			View.OnClickListener listener) {
		return createDialog(context, null, msg, btn, null, false, listener, null);
	}

	public static Dialog createOneBtnBigDialog(String title, String msg, String btn,
			Context context, View.OnClickListener listener) {
		return createDialog(context, title, msg, btn, null, false, listener, null);
	}

	/**
	 * Closes the last dialog created, if it is showing.
	 */
	public static void disDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 设置Dialog屏幕的宽度: the screen width less marginValues dp on each side.
	 */
	public static void setDialogWidth(Dialog dialog, Context context, int marginValues) {
		CustomDialog.setDialogWidth(dialog, context, marginValues);
	}

	/**
	 * A non-empty title is shown on its own line above the message.
	 */
	private static Dialog createDialog(Context context, String title, String msg, String okText,
			String cancelText, boolean twoButtons, View.OnClickListener okListener,
			View.OnClickListener cancelListener) {
		final Dialog newDialog = new Dialog(context, R.style.custom_dialog);
		View view = View.inflate(context, R.layout.activity_two_operation_bt_dialog, null);
		TextView message_tv = (TextView) view.findViewById(R.id.message_tv);
		TextView look_tv = (TextView) view.findViewById(R.id.look_tv);
		TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
		if (TextUtils.isEmpty(title)) {
			message_tv.setText(msg);
		} else {
			message_tv.setText(title + "\n" + msg);
		}
		look_tv.setText(okText);
		look_tv.setOnClickListener(okListener != null ? okListener : dismissListener(newDialog));
		if (twoButtons) {
			cancel_tv.setText(cancelText);
			cancel_tv.setVisibility(View.VISIBLE);
			cancel_tv.setOnClickListener(cancelListener != null ? cancelListener
					: dismissListener(newDialog));
		} else {
			cancel_tv.setVisibility(View.GONE);
		}
		newDialog.setCanceledOnTouchOutside(true);
		newDialog.setContentView(view);
		setDialogWidth(newDialog, context, 25);
		dialog = newDialog;
		newDialog.show();
		return newDialog;
	}

	private static View.OnClickListener dismissListener(final Dialog target) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				target.dismiss();
			}
		};
	}
}
