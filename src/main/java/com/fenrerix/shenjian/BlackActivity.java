/*
 * Shows a titled, otherwise empty screen whose job is to pop dialogs chosen from intent extras.
 * initView copies the extras into fields, then a background thread waits half a second and posts
 * message 3 to the handler, which builds the dialogs on the main thread. The handled button clicks
 * open the login or data-submission screen or dismiss the shared Util.dialog, then finish this
 * activity.
 */
package com.fenrerix.shenjian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrerix.shenjian.convenice_service.LawerDataCommitActivity;
import com.fenrerix.shenjian.login.LoginActivity;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.protocol.Request;

/**
 * 黑屏时使用dialog
 */
public class BlackActivity extends BaseActivity{
	
	private String title,message;
	/**
	 * A missing lawCode reads as -1, which matches no case. loginState is only forwarded to the
	 * login screen, and isLoginState triggers the login prompt only when it is 0.
	 */
	private int lawCode,loginState,isLoginState;

	@Override
	public int getLayout() {
		return R.layout.title_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	@Override
	public void onResponsed(Request req) {
		
	}
	
	@Override
	public void OnViewClick(View v) {
		switch(v.getId()){
		
		}
	}
	
	private void initView(){
		lawCode=getIntent().getIntExtra("lawCode",-1);
		title=getIntent().getStringExtra("title");
		loginState=getIntent().getIntExtra("activity_int", 60);
		isLoginState=getIntent().getIntExtra("isLoginState", 60);
		message=getIntent().getStringExtra("msg");
		setTitle(title);
		setLeftLayoutBlack();
		// The sleep runs off the main thread, and the handler is created with the activity, so the
		// dialogs are built back on the main thread.
		new Thread(){
			public void run() {
				super.run();
				try {
					Thread.sleep(500);
					handler.sendEmptyMessage(3);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 3:
				// The three checks are independent. For example, isLoginState 0 with a non-empty
				// msg and lawCode 2 requests three dialogs in turn.
				if(isLoginState==0){
					Util.createBigDialog("您还未登陆，请先登录", "登录", mContext, listener_login, listener_cancel);
				}
				if(message!=null&&!message.equals("")){
					Util.createOneBtnBigDialog(message, "返回", mContext, listener_cancel);
				}
				// Codes 0 and 2 lead to the submission screen through listener. Code 3 only closes
				// this screen, and any other code adds no dialog.
				switch(lawCode){
				case 0:
					Util.createOneBtnBigDialog("", "没有权限，请提交审核资料", "去提交", mContext, listener);
					break;
				case 2:
					Util.createOneBtnBigDialog("", "审核未通过，请重新提交审核信息", "去提交", mContext, listener);
					break;
				case 3:
					Util.createOneBtnBigDialog("", "正在审核，请耐心等待", "返回", mContext, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Util.dialog.dismiss();
							finish();
						}
					});
					break;
				}
				break;
			}
		}
	};
	
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			switch (v.getId()) {
			// Clicks from any other view id fall through and leave both the dialog and the
			// activity open.
			case R.id.look_tv:
				intent.setClass(mContext, LawerDataCommitActivity.class);
				startActivity(intent);
				Util.dialog.dismiss();
				finish();
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener listener_login=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(mContext, LoginActivity.class);
			intent.putExtra("activity_int", loginState);
			intent.putExtra("appointment", getIntent().getIntExtra("appointment", 1));
			startActivity(intent);
			BlackActivity.this.finish();
		}
	};
	View.OnClickListener listener_cancel=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Util.dialog.dismiss();
			finish();
		}
	};
}
