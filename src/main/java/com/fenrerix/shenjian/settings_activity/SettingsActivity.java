/*
 * Settings screen that makes four rows clickable and acts on two of them: the help row opens
 * UseHelpActivity, and the update row sends a version request and shows a progress dialog.
 * onResponsed handles the reply. It stores the server version in m_newVerCode and the full
 * download URL in pathString. It then either offers an update dialog or reports that the app is
 * already current. The dialog's confirm listener reads pathString later, so that field must be set
 * before the dialog is built.
 */
package com.fenrerix.shenjian.settings_activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.bean.UpdateCode;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.AboutVersion;

public class SettingsActivity extends BaseActivity {
	public Dialog diaglog;
	/**
	 * Server version parsed as a float, so a value such as "2.1" is accepted.
	 */
	public float m_newVerCode;
	/**
	 * Empty until a successful version reply sets it to the host plus the server path.
	 */
	public String pathString="";
	@Override
	public int getLayout() {
		return R.layout.settings_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		inintViews();
	}

	public void inintViews() {
			setLeftLayoutBlack();
		setTitle(getString(R.string.settings_str));
		setViewClick(R.id.rl_settings_about_us);
		setViewClick(R.id.rl_settings_check_for_updates);
		setViewClick(R.id.rl_settings_law_clause);
		setViewClick(R.id.rl_settings_use_help);
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.rl_settings_use_help:

			intent.setClass(mContext, UseHelpActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_settings_check_for_updates:
			// The progress dialog stays up until onResponsed calls disMissDialog.
			getVersionCode();

			break;
		default:
			break;
		}
	}

	/**
	 * 检查当前版本号
	 */
	public void getVersionCode() {
		RequestParams params = new RequestParams();
		execApi(ApiType.GETVERSIONCODE, params);

		showProgressDialog("正在检查更新.....");

	}

	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.GETVERSIONCODE) {
			// A data code of "1" marks a usable reply, and only then is the body cast to
			// UpdateCode.
			if (req.getData().getCode().equals("1")) {

				UpdateCode code_bean = (UpdateCode) req.getData();
				m_newVerCode = Float.parseFloat(code_bean.getData()
						.getVersion());
				pathString = ApiType.my_host+code_bean.getData()
						.getPath();

				int verCode = AboutVersion
						.getVerCode(getApplicationContext());
				String verName = AboutVersion.getVerName(mContext);
				// The float server version is compared with the int version code of the installed
				// app. For example, server "2.1" against installed code 2 gives 2.1 > 2, which
				// shows the update dialog.
				if (m_newVerCode > verCode) {
					String str = "当前版本 号:"
							+ AboutVersion
									.getVerName(getApplicationContext())
							+ " ,发现新版本 Code:" + m_newVerCode + " ,是否更新？";
					diaglog = Util.createBigDialog(str, "确认", SettingsActivity.this,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();      
									intent.setAction("android.intent.action.VIEW");    
									// Opens the download URL in whatever app handles ACTION_VIEW
									// for it.
									Uri content_url = Uri.parse(pathString);   
									intent.setData(content_url);  
									   startActivity(intent);
									diaglog.dismiss();
								}
							});
				} else {
					Util.createOneBtnBigDialog("当前版本:" + verName + ",\n已是最新版,无需更新!", "确认", SettingsActivity.this);
				}
				disMissDialog();
			}
		}
	}
}
