/*
 * Second step of password recovery. It takes the phone number and verification code passed on by
 * FindBackPassword and checks the two password fields. It then sends them to FINDPASS, with the
 * new password run through EncryptUtil.md5. A FINDPASS response opens a success dialog built by
 * Util.createBigDialog, which also receives this activity.
 */
package com.fenrerix.shenjian.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.EncryptUtil;

/**
 * 找回密码
 * 
 *
 */
public class FindBackPasswordSure extends BaseActivity {
	String mPhone;
	String mVerificationCode;
	EditText mPassword;
	EditText mAffirmPassword;
	

	@Override
	public int getLayout() {
		return R.layout.activity_registe_finish;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("找回密码");
		setLeftLayoutBlack();
		inintView();
		
		setRightText("帮助", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowToast("正在跳转到帮助页面");
				
			}
		});
		
		setViewClick(R.id.registe_finish);
	}

	private void inintView() {
		mPassword = (EditText) findViewById(R.id.et_registe_user_password);
		mAffirmPassword = (EditText) findViewById(R.id.et_registe_user_affirm_password);
		// These extras come from FindBackPassword's next-step click; both are null if the activity
		// was started without them.
		mPhone = getIntent().getStringExtra("phone");
		mVerificationCode = getIntent().getStringExtra("verificationCode");
		setViewClick(R.id.registe_finish);
	}

	@Override
	public void OnViewClick(View v) {
		int id = v.getId();
		String pass = mPassword.getText().toString();
		String affirmPass = mAffirmPassword.getText().toString();
		switch (id) {
		case R.id.registe_finish:
			// Text is not trimmed, and only pass is length-checked, since affirmPass must then
			// equal it. For example, "abc" fails the 6 to 12 check, and "abc123" against "abc124"
			// fails the match.
			if (pass.length()==0|| affirmPass.length()==0) {
				this.ShowToast("密码不能为空");
			} else {
				if (pass.length()<6 || pass.length()>12) {
					this.ShowToast("密码过长或者较短");
				} else {
					if (pass.equals(affirmPass)) {
						this.registe(mPhone, mVerificationCode, pass);
					} else {
						this.ShowToast("两次密码不相同");
					}
				}
			}

			break;
		case R.id.look_tv:
			// Returns to LoginActivity and closes this screen.
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("activity_int", 1);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The phone and code are forwarded unchanged; only the password is hashed.
	 */
	private void registe(String phone, String yzm, String passwrod) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("newPwd", EncryptUtil.md5(passwrod));
		params.put("yzm", yzm);
		showProgressingDialog();
		execApi(ApiType.FINDPASS, params);
	}

	@Override
	public void onResponsed(Request req) {
		// Any FINDPASS response shows the success dialog; the response data is not read here.
		if (ApiType.FINDPASS == req.getApi()) {
			Util.createBigDialog("修改密码成功", "重新登录", mContext,this);
		} 
	}


}
