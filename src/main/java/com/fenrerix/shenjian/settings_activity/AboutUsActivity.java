/*
 * Reuses the agreement layout and fills its WebView with a small HTML page, built at creation from
 * the app's label and version name.
 */
package com.fenrerix.shenjian.settings_activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.util.AboutVersion;

/**
 * 关于我们：显示应用名称和当前版本（页面布局同注册协议：标题栏加一个 WebView）。
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	public int getLayout() {
		return R.layout.register_agreement_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("关于我们");
		setLeftLayoutBlack();
		// If the version cannot be read, getVerName gives an empty string and the line shows 版本号：
		// with nothing after it.
		String html = "<html><body style=\"text-align:center\"><h3>"
				+ getApplicationInfo().loadLabel(getPackageManager()) + "</h3><p>版本号："
				+ AboutVersion.getVerName(mContext) + "</p></body></html>";
		((WebView) findViewById(R.id.wb_register_agreenment)).loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/**
	 * This screen makes no requests and has no clickable views, so both callbacks are empty.
	 */
	@Override
	public void onResponsed(Request req) {

	}

	@Override
	public void OnViewClick(View v) {

	}

}
