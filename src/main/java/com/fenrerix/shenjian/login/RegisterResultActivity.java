/*
 * Shows the newly registered phone number and password, then logs in with them. Either button
 * sends the login request using the MD5 hash of the password, and the save button first writes a
 * screenshot under external storage. A successful login response stores the session key and login
 * state, then starts a user-info request. A successful user-info response saves profile fields to
 * preferences and opens NewsActivity. Both responses come through onResponsed, which dismisses the
 * progress dialog after each one.
 */
package com.fenrerix.shenjian.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.login.bean.LoginResult;
import com.fenrerix.shenjian.news.activity.NewsActivity;
import com.fenrerix.shenjian.personal.bean.UserInfoBean;
import com.fenrerix.shenjian.personal.bean.UserInfoListBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.EncryptUtil;
import com.fenrerix.shenjian.util.ScreenShot;

import java.io.File;

public class RegisterResultActivity extends BaseActivity {

	// 账号密码预览界面
	private TextView tv_username, tv_password;
	private Button cancel_tv;
	private String phone, password,mPassword;
	private TextView btn_screenshots_save;// 保存截图

	@Override
	public int getLayout() {
		return R.layout.register_result_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		phone = getIntent().getStringExtra("phone");
		password = getIntent().getStringExtra("password");
		// The hash is computed once here for the login request; the plain password is kept only
		// for display.
		mPassword=EncryptUtil.md5(password);
		
		btn_screenshots_save = (TextView) findViewById(R.id.btn_screenshots_save);
		btn_screenshots_save.setOnClickListener(this);

		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_password = (TextView) findViewById(R.id.tv_password);
		cancel_tv = (Button) findViewById(R.id.cancel_tv);
		cancel_tv.setOnClickListener(this);

		tv_username.setText(phone);
		tv_password.setText(password);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_tv:
			requestLogin(phone, mPassword);
			break;
		case R.id.btn_screenshots_save:
			// 保存截图
			String filePath = Environment.getExternalStorageDirectory()
					+ "/shenjian/账号密码.png";
			ScreenShot.shoot(this, new File(filePath));
			ShowToast("截屏成功");
			requestLogin(phone, mPassword);
			finish();
			break;
		default:
			break;
		}
	}

	/*
	 * 调用登录接口
	 */
	private void requestLogin(String phone, String password) {
		// Sends the phone and the hashed password to the LOGN API. The progress dialog stays up
		// until onResponsed dismisses it.
		RequestParams pm = new RequestParams();
		pm.pug("phone", phone);
		pm.pug("userPwd", password);
		showProgressDialog("登录中...");
		execApi(ApiType.LOGN, pm);
	}

	@Override
	public void onResponsed(Request req) {
		Intent intent = new Intent();
		// LOGN success chains into USERINFO, so both requests share this callback; a code of "1"
		// marks success.
		if (req.getApi() == ApiType.LOGN) {
			if (req.getData().getCode().equals("1")) {
				LoginResult loginResult = (LoginResult) req.getData();
				updateLoginState(true);
				// The session key is handed to the base class, persisted in preferences, and then
				// sent with the user-info request.
				updateSeeionKey(loginResult.getData());
				mPreferenceUtil.putBool("loginState", true);
				mPreferenceUtil
						.putString("sessionKey", loginResult.getData());
				RequestParams params = new RequestParams();
				params.pug("sessionKey", loginResult.getData());
				execApi(ApiType.USERINFO, params);
				ShowToast(loginResult.getMessage());
			}
		} else if (req.getApi() == ApiType.USERINFO) {
			if (req.getData().getCode().equals("1")) {
				UserInfoListBean resultList = (UserInfoListBean) req.getData();
				if (resultList.getData() != null) {
					// Only the first entry of the returned list is read.
					UserInfoBean result = (UserInfoBean) resultList.getData().get(0);
					if (result != null) {
						// 保存用户信息
						if (result.getNickname() != null) {
							mPreferenceUtil.putString("userName",
									result.getNickname());
						} else {
							mPreferenceUtil.putString("userName",
									"Hi，游客");
						}

						if (result.getIntroduce() != null) {
							mPreferenceUtil.putString("userIntroduce",
									result.getIntroduce());
						}

						if (result.getGender() != null) {
							mPreferenceUtil.putString("userSex",
									result.getGender());
						} else {
							mPreferenceUtil.putString("userSex", "m");
						}
						if (result.getUser_phone() != null) {
							mPreferenceUtil.putString("userNumber",
									result.getUser_phone());
						} else {
							mPreferenceUtil.putString("userNumber",
									"1234567");
						}
						mPreferenceUtil.putString("user_pic_path",
								result.getUser_pic_path());
						mPreferenceUtil.putString("user_pic_name",
								result.getUser_pic_name());
					}
					// 登录成功后直接做界面跳转
					intent.setClass(this, NewsActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
		// Runs for every response, including failed ones, so a failed login also closes the
		// dialog.
		disMissDialog();
	}
}
