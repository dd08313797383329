/*
 * Lets a logged-in user change the password. OnViewClick checks the three fields, change sends the
 * request with the session key read from the "state_code" preferences, and onResponsed sends the
 * user to LoginActivity once the ALTERPASS response arrives. initView must run before any click,
 * because it creates mPreference and binds the fields that OnViewClick and change read. The
 * progress dialog opened in change is closed there when no session key exists, and otherwise in
 * onResponsed.
 */
package com.fenrerix.shenjian.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.protocol.ResponseResult;
import com.fenrerix.shenjian.util.EncryptUtil;
import com.fenrerix.shenjian.util.PreferenceUtil;

/**
 * 更改密码
 */
public class ChangeUserPwdActivity extends BaseActivity {

	private EditText et_old_pwd;
	private EditText et_new_pwd;
	private EditText et_new_pwd_again;
	private Button btn_commit;
	/**
	 * Trimmed text of the three fields, overwritten on each commit click.
	 */
	private String oldPwd;
	private String newPwd;
	private String newPwdAgain;
	/**
	 * Created in initView on the "state_code" store; change reads the session key from it.
	 */
	private PreferenceUtil mPreference;

	@Override
	public int getLayout() {
		return R.layout.activity_change_user_pwd;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("修改密码");
		setLeftLayoutBlack();
		initView();
	}



	private void initView() {
		mPreference = new PreferenceUtil();
		mPreference.init(mContext, "state_code");

		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd_again = (EditText) findViewById(R.id.et_new_pwd_again);

		// Commit clicks reach OnViewClick through the base class.
		this.setViewClick(R.id.btn_commit);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// Values are trimmed first, so a field holding only spaces counts as empty.
			oldPwd = et_old_pwd.getText().toString().trim();
			newPwd = et_new_pwd.getText().toString().trim();
			newPwdAgain = et_new_pwd_again.getText().toString().trim();
			// Checks run in this order: empty, length outside 6 to 12 inclusive, new equal to old,
			// then repeat mismatch. For example, old "abc123" and new "abc123" pass the length
			// check but stop at the third one.
			if (oldPwd.length() == 0 || newPwd.length() == 0
					|| newPwdAgain.length() == 0) {
				this.ShowToast("密码不能为空");
			} else {
				if (oldPwd.length() < 6 || oldPwd.length() > 12
						|| newPwd.length() < 6 || newPwd.length() > 12
						|| newPwdAgain.length() < 6 || newPwdAgain.length() > 12) {
					this.ShowToast("密码过长或者较短");
				} else {
					if (oldPwd.equals(newPwd)) {
						this.ShowToast("不能与原密码一致");
					} else {
						if (!newPwd.equals(newPwdAgain)) {
							this.ShowToast("两次密码不一致");
						} else {
							// Only the EncryptUtil.md5 outputs are passed on to the request.
							String mOldPwd = EncryptUtil.md5(oldPwd);
							String mNewPwd = EncryptUtil.md5(newPwd);
							this.change(mOldPwd, mNewPwd);
						}
					}
				}
			}

			break;
		default:
			break;
		}
	}

	private void change(String mOldPwd, String mNewPwd) {
		showProgressDialog("正在修改密码");
		RequestParams pm = new RequestParams();
		// A missing or empty key means no login, so the dialog opened above is dismissed before
		// the toast to avoid leaving it on screen.
		String sessionKey = mPreference.getString("sessionKey", null);
		if (sessionKey != null && sessionKey.length() > 0) {
			pm.put("sessionKey", sessionKey);
			pm.put("newPwd", mNewPwd);
			pm.put("oldPwd", mOldPwd);
			this.execApi(ApiType.ALTERPASS, pm);
		} else {
			disMissDialog();
			this.ShowToast("您还未登陆，请先登录");
			return;
		}

	}

	@Override
	public void onResponsed(Request req) {
		Intent intent = new Intent();
		ResponseResult result = req.getData();
		// Any ALTERPASS response ends this screen. The server message plus a re-login hint is
		// shown, and LoginActivity opens with activity_int set to "1".
		if (ApiType.ALTERPASS == req.getApi()) {
			Toast.makeText(mContext,
					String.valueOf(result.getMessage()) + ",请重新登录",
					Toast.LENGTH_SHORT).show();
			intent.setClass(mContext, LoginActivity.class);
			intent.putExtra("activity_int", "1");
			startActivity(intent);
			this.finish();
		}
		// Runs for every response type, closing the dialog shown in change.
		disMissDialog();
	}

}
