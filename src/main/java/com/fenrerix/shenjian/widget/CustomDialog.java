/*
 * Builds and shows a two-button dialog from a layout, passing each button tap to a caller-supplied
 * listener, and offers static helpers that size or position any Dialog's window. The instance
 * keeps the dialog it last created, so dismissDialog only works after createNetErrorDialog has
 * run. Width is applied after show().
 */
package com.fenrerix.shenjian.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.util.ToolUtil;

public class CustomDialog {
    private Context mContext;
    private DialogListener dialogListener;
    /**
     * Holds the most recently created dialog; each createNetErrorDialog call replaces it.
     */
    private Dialog dialog;

    public CustomDialog(Context context, DialogListener listener) {
        this.mContext = context;
        this.dialogListener = listener;
    }

    public interface DialogListener {
        void onCancleClick();

        void onConfirmClick();
    }

    /**
     * 无网络页面的Dialog
     */
    public void createNetErrorDialog(String content, String confirm, String cancle) {
        dialog = new Dialog(mContext, R.style.custom_dialog);
        View view = View.inflate(mContext, R.layout.view_net_error_dialog, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_content.setText(content);
        tv_confirm.setText(confirm);
        tv_cancle.setText(cancle);
        /**
         * 取消按钮点击
         */
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button closes the dialog itself; the listener decides whether to call
                // dismissDialog.
                dialogListener.onCancleClick();
            }
        });
        /**
         * 确认按钮点击
         */
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onConfirmClick();
            }
        });
        // A tap outside closes the dialog without calling either listener method.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        // Leaves a 25dp margin on each side of the screen.
        setDialogWidth(dialog, mContext, 25);
    }

    /**
     * 设置Dialog屏幕的宽度
     */
    public static void setDialogWidth(Dialog dialog, Context context, int marginValues) {
        Window dialogWindow = dialog.getWindow();
        // With a null context the window keeps its default size.
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The margin is doubled to cover both sides before conversion, so 25 removes 50dp
            // (converted to pixels by ToolUtil.dip2px) from the full display width.
            lp.width = width - ToolUtil.dip2px(context, marginValues * 2);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * 设置dialog的方向
     */
    public static void setDialogLocation(Dialog dialog, int gravity, int animRes) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = gravity;   //设置dialog显示的位置
        // A transparent window background means only the inflated layout's own drawing is visible.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);    //设置Window背景色
        dialogWindow.setWindowAnimations(animRes);  //设置显示或隐藏动画
        dialogWindow.setAttributes(lp);
    }

    /**
     * Dismiss Dialog
     */
    public void dismissDialog() {
        // Closes only the dialog stored by the latest createNetErrorDialog call.
        dialog.dismiss();
    }
}
