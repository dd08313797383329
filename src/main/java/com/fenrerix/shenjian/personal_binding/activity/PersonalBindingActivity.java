/*
 * Binds a personal account to the logged-in session. The user types an account and a password, the
 * click handler checks that both are non-empty, and postData sends them with the stored sessionKey
 * through execApi. When the PERSONBINDING response arrives, onResponsed marks the button as bound.
 * Depending on the WHICH_ACTIVITY extra read at start-up, it then reopens MyCaseActivity or
 * AppointmentListActivity with IS_BINDING set to true.
 */
package com.fenrerix.shenjian.personal_binding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.appointment_info.activity.AppointmentListActivity;
import com.fenrerix.shenjian.my_case.activity.MyCaseActivity;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.protocol.ResponseResult;
import com.fenrerix.shenjian.util.PreferenceUtil;

public class PersonalBindingActivity extends BaseActivity {

	private EditText et_userId, et_password;
	private String userId, password;
	private Button bindingButton;
	private PreferenceUtil pre;
	/**
	 * Caller name from the WHICH_ACTIVITY extra; only "MyCaseActivity" and
	 * "AppointmentListActivity" lead to a navigation after binding.
	 */
	private String which_activity;

	@Override
	public int getLayout() {
		return R.layout.personal_binding;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		setTitle("个人绑定");
		setLeftLayoutBlack();
		
		pre = new PreferenceUtil();
		// The "state_code" preference file is where postData looks up the sessionKey.
		pre.init(this, "state_code");
		
		which_activity = getIntent().getStringExtra("WHICH_ACTIVITY");
		
		et_userId = (EditText) findViewById(R.id.et_personal_binding_userid);
		et_password = (EditText) findViewById(R.id.et_personal_binding_password);
		bindingButton = (Button) findViewById(R.id.btn_personal_binding_login);
		setViewClick(R.id.btn_personal_binding_login);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_personal_binding_login:
			bindingPersonAccount();
			break;
		}
	}

	private void bindingPersonAccount() {
		// The account is trimmed but the password is taken as typed, so an account of only spaces
		// is rejected while a password of only spaces passes.
		userId = et_userId.getText().toString().trim();
		password = et_password.getText().toString();
		if(userId != null && !"".equals(userId)){
			if(password != null && !"".equals(password)){
				postData();
			}else {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			}
		}else {
			Toast.makeText(this, "账号不能为空", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 上传数据
	 */
	public void postData() {
		RequestParams pm = new RequestParams();
		String sessionKey = pre.getString("sessionKey", null);
		Log.v("TAG", sessionKey != null ? "sessionKey present" : "sessionKey null");
		pm.put("name", userId);
		pm.put("pwd", password);
		pm.put("sessionKey", sessionKey);
		// Without a sessionKey no request goes out and no progress dialog is shown, so onResponsed
		// never runs for this attempt.
		if(sessionKey != null){
			execApi(ApiType.PERSONBINDING, pm);
			showProgressDialog("正在绑定");
		}else {
			ShowToast("请先登录");
		}
	}

	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.PERSONBINDING) {
			ResponseResult result = (ResponseResult) req.getData();
			disMissDialog();
			bindingButton.setText("已绑定");
			result.getCode();
			Intent intent = new Intent();
			if("MyCaseActivity".equals(which_activity)){
				intent.setClass(this, MyCaseActivity.class);
				intent.putExtra("IS_BINDING", true);
			}else if("AppointmentListActivity".equals(which_activity)){
				intent.setClass(this, AppointmentListActivity.class);
				intent.putExtra("IS_BINDING", true);
			}
			// For any other WHICH_ACTIVITY value, including a missing extra, the intent has no
			// component and nothing is started.
			if (intent.getComponent() != null) {
				startActivity(intent);
			}
		}
	}
}
