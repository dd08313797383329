/*
 * Shows the registration agreement: a local HTML page bundled in the app's assets is loaded into a
 * WebView under a titled bar.
 */
package com.fenrerix.shenjian.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

public class RegisterAgreementActivity extends BaseActivity {

	private WebView mReigsterAgreement;
	/**
	 * The android_asset path reads the page from the APK itself, so no network is needed to show
	 * it.
	 */
	private String url = "file:///android_asset/www/Agreement.html";

	@Override
	public int getLayout() {
		return R.layout.register_agreement_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		inintView();
		setTitle("注册协议");
		setLeftLayoutBlack();
	}

	private void inintView() {
		mReigsterAgreement = (WebView) findViewById(R.id.wb_register_agreenment);
		mReigsterAgreement.loadUrl(url);
	}

	@Override
	public void onResponsed(Request req) {

	}

	@Override
	public void OnViewClick(View v) {

	}

}
