/*
 * First step of password recovery. The user enters a phone number and requests a code through
 * GAINYZM, and the returned VerificationCodeResult is kept in result. On the next-step click the
 * typed code is compared locally with result.getData(). Only a match opens FindBackPasswordSure,
 * with the phone and code as extras. MyCount locks the get-code button for 60 seconds after each
 * request, and onDestroy and onResponsedError stop it.
 */
package com.fenrerix.shenjian.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.login.bean.VerificationCodeResult;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.settings_activity.UseHelpActivity;

/**
 * 找回密码
 *
 */
public class FindBackPassword extends BaseActivity {

	private EditText mPhone;
	private TextView bt_getCode;
	private EditText mVerificationCode;
	private MyCount mc;
	/**
	 * Set to this activity in OnActCreate; used for the help intent and the dialogs.
	 */
	private Context mContext;
	/**
	 * Stays null until a GAINYZM response arrives; the next-step branch uses that to demand a code
	 * request first.
	 */
	private VerificationCodeResult result;

	@Override
	public int getLayout() {
		return R.layout.activity_registe_first;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("找回密码");
		mContext = this;
		setLeftLayoutBlack();
		mPhone = (EditText) findViewById(R.id.et_registe_userphonename);
		bt_getCode = (TextView) findViewById(R.id.tv_registe_indentifuing);
		mVerificationCode = (EditText) findViewById(R.id.et_register_verification_code);

		setRightText("帮助", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, UseHelpActivity.class);
				startActivity(intent);
			}
		});

		setViewClick(R.id.registe_nextstep);
		setViewClick(R.id.tv_registe_indentifuing);
	}

	@Override
	public void OnViewClick(View v) {
		int id = v.getId();
		// Both fields are read on every click, whichever view was pressed.
		String verificationCode = mVerificationCode.getText().toString();
		String phoneStr = mPhone.getText().toString();
		Intent intent = new Intent();
		switch (id) {
		case R.id.tv_registe_indentifuing:

			// An empty number is rejected before the format check, so isMobileNum only sees
			// non-empty text.
			if (TextUtils.isEmpty(phoneStr)) {
				this.ShowToast("手机号不能为空");
				return;
			} else if (!this.isMobileNum(phoneStr)) {
				this.ShowToast("手机号格式错误");
				return;
			} else {
				// The countdown starts as soon as the request is sent, not when the response comes
				// back, so the button is locked while waiting too.
				requestYzm(phoneStr);
				mc = new MyCount(60000, 1000);
				mc.start();
			}

			break;

		case R.id.registe_nextstep:
			if (result == null) {
				this.ShowToast("请先获取验证码");
			} else {
				if (verificationCode == null || verificationCode.equals("")) {
					this.ShowToast("验证码为空");
				} else {
					// Exact comparison with no trimming: a typed " 1234" with a leading space does
					// not match "1234".
					if (verificationCode.equals(result.getData())) {
						intent.setClass(this, FindBackPasswordSure.class);
						intent.putExtra("phone", phoneStr);
						intent.putExtra("verificationCode", verificationCode);
						startActivity(intent);
					} else {
						Util.createBigDialog("验证码错误", "确认", mContext);
					}
				}
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 验证码重发倒计时
	 *
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button text and clicks; onResponsedError also calls this directly.
			bt_getCode.setText("重新获取验证码");
			bt_getCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bt_getCode.setClickable(false);
			// Integer division gives whole seconds: 59500 ms remaining shows "(59)".
			bt_getCode.setText("(" + millisUntilFinished / 1000 + ")秒后重试");
		}
	}

	private void requestYzm(String phone) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("type", 2);
		// Closed again in onResponsed or onResponsedError.
		showProgressingDialog();
		execApi(ApiType.GAINYZM, params);
	}

	@Override
	public void onResponsed(Request req) {
		if (ApiType.GAINYZM == req.getApi()) {
			// Replaces any earlier result, so only the latest code is accepted on the next step.
			result = (VerificationCodeResult) req.getData();
			Util.createBigDialog("验证码:" + result.getData(), "确认", mContext);
		}

		disMissDialog();

	}

	@Override
	protected void onDestroy() {
		// mc is null if no code was ever requested.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onResponsedError(Request req) {
		// Calling onFinish first re-enables the button at once; cancel alone would leave it
		// disabled, showing the last countdown text.
		mc.onFinish();
		mc.cancel();
		disMissDialog();
	}

}
