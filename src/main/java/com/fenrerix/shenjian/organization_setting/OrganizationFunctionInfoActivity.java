/*
 * Shows a web page in a WebView: initView, run from OnActCreate, takes the webUrl extra set by
 * OrganizationFunctionFragment, falls back to a fixed page when it is absent, and loads it with
 * JavaScript enabled.
 */
package com.fenrerix.shenjian.organization_setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

public class OrganizationFunctionInfoActivity extends BaseActivity {
	private WebView wv;
	private String name, webUrl;

	@Override
	public int getLayout() {
		return R.layout.activity_webview;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void onResponsed(Request req) {

	}

	private void initView() {

		// 获取意图，获取附带的值
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		webUrl = intent.getStringExtra("webUrl");

		if (webUrl == null) {
			webUrl = "http://microapp.example/zhineng/shenyang/list_01.html";
		}

		setTitle("");
		setLeftLayoutBlack();

		wv = (WebView) findViewById(R.id.wv);
		// JavaScript is switched on before loadUrl so scripts on the first page run.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(webUrl);
	}

}
