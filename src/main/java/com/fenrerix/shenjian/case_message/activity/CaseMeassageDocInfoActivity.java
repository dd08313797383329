/*
 * Shows one case's detail page in a WebView. The screen loads a fixed HTML page, and when loading
 * finishes it calls the page's script with the slid passed in the Intent. The activity registers
 * itself as the page's "news" script object, so the page can call back into GetShare, showToast,
 * finishActivity, isLoad and image_InfoUrl. The shared isLoad flag is set by the page and cleared
 * on a load error. While it is true, the back key and the title's left button hand control to the
 * page's own back handler instead of closing the screen.
 */
package com.fenrerix.shenjian.case_message.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.news.activity.NewsImageInfoActivity;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CaseMeassageDocInfoActivity extends BaseActivity {

	/**
	 * Every instance loads this same page; the case to show is chosen afterwards by the slid
	 * passed to the page script.
	 */
	private String webUrl = ApiType.HtmlHost + "htm1/importantCase.html";// 案件信息公开详情

	private WebView mNewsDocWeb;
	public String slid;
	/**
	 * Written by the page through isLoad(boolean) and reset in onReceivedError; it decides whether
	 * back goes to the page or closes the activity.
	 */
	private boolean isLoad = false;
	public List<String> imageUrl = new ArrayList<String>();

	@Override
	public int getLayout() {
		return R.layout.news_doc_info;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("案件信息公开详情");
		setLeftLayout(this);
		setRightImage(R.drawable.title_share, this, 9);

		inintView();
	}

	private void inintView() {

		// May be null when the Intent has no "slid" extra; onPageFinished then passes the text
		// "null" to the page.
		slid = getIntent().getStringExtra("slid");
		mNewsDocWeb = (WebView) findViewById(R.id.wb_news_doc_info);
		mNewsDocWeb.getSettings().setJavaScriptEnabled(true);
		mNewsDocWeb.loadUrl(webUrl);
		mNewsDocWeb.setWebViewClient(new mNewsWebClient());
		mNewsDocWeb.addJavascriptInterface(this, "news");
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left:
			// Same rule as onBackPressed, so the title button and the hardware back key behave
			// alike.
			if (isLoad) {
				mNewsDocWeb.loadUrl("javascript:importantCase.onBackKeyDown()");
			} else {
				finish();
			}
			break;
		case R.id.iv_title_right_image:
			// The page's GetShare script is expected to call back into the Java GetShare below
			// with the share fields.
			mNewsDocWeb.loadUrl("javascript:importantCase.GetShare()");
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {

	}

	private static String escapeJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c < 128 && Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	class mNewsWebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.v("TAG", url);
			// Runs after every finished page load, so a reload of the page asks again for the same
			// slid.
			mNewsDocWeb.loadUrl("javascript:importantCase.getcaseDetailById('"
					+ escapeJsString(String.valueOf(slid)) + "')");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// With the flag cleared, back and the title's left button close the activity instead
			// of calling into a page that failed to load.
			isLoad = false;
		}
	}

	/**
	 * 分享
	 */
	@JavascriptInterface
	public void GetShare(String title, String imageUrl, String content,
			String url, String slid) {
		// Called from the page's script; the page supplies every share field, and "1" and false
		// are passed unchanged to ShareUtil.
		ShareUtil share = new ShareUtil();
		Log.v("TAG", title + "---" + imageUrl + "-----" + content + "------"
				+ url + "-------" + slid);
		share.showShare(mContext, imageUrl, content, title, url, slid, "1",
				false);
	}

	@JavascriptInterface
	public void showToast(String message) {
		ShowToast(message);
	}

	@JavascriptInterface
	public void finishActivity() {
		finish();
	}

	@JavascriptInterface
	public void isLoad(boolean loaded) {
		// Page-controlled switch for routing back presses to importantCase.onBackKeyDown().
		isLoad = loaded;
	}

	@Override
	public void onBackPressed() {

		if (isLoad) {
			mNewsDocWeb.loadUrl("javascript:importantCase.onBackKeyDown()");
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Opens the image viewer screen with the URL and title the page supplies.
	 */
	@JavascriptInterface
	public void image_InfoUrl(String imageurl, String title) {
		Intent intent = new Intent(mContext, NewsImageInfoActivity.class);
		intent.putExtra("imageUrl", imageurl);
		intent.putExtra("title", title);
		startActivity(intent);
	}
}
