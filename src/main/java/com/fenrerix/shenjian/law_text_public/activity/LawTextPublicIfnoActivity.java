/*
 * Shows one document's details in a WebView that loads a fixed HTML page and, once the page
 * finishes loading, calls its getcaseDetailById script with the doc_id extra. Calls run both ways:
 * the activity calls importantCase functions for back and share, and the page calls the
 * JavascriptInterface methods exposed under the name "news" to share, show a toast, close the
 * screen, open an image, or report through isLoad whether it handles back itself. While isLoad is
 * true, both the back key and the title's left button are forwarded to the page; otherwise they
 * close the activity.
 */
package com.fenrerix.shenjian.law_text_public.activity;

import android.annotation.SuppressLint;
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

/**
 * 法律文本公开
 * 
 */
public class LawTextPublicIfnoActivity extends BaseActivity {
	private WebView mNewsDocWeb;
	/**
	 * Taken from the intent and placed directly into the script call, so a doc_id of 37 gives
	 * importantCase.getcaseDetailById(37).
	 */
	public String doc_id;
	private String webUrl = ApiType.HtmlHost + "htm1/importantCase.html"; // 法律文本公开
	/**
	 * Set by the page through isLoad(boolean) and cleared on a load error; it decides whether back
	 * goes to the page or closes the activity.
	 */
	private boolean isLoad = false;// 判断网页加载状态

	public List<String> imageUrl = new ArrayList<String>();

	@Override
	public int getLayout() {
		return R.layout.news_doc_info;
	}

	@Override
	public void OnActCreate(Bundle arg0) {
		setTitle("法律文书公开详情");
		setLeftLayout(this);
		setRightImage(R.drawable.map_more, this, 9);
		inintView();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void inintView() {
		doc_id = getIntent().getStringExtra("doc_id");
		mNewsDocWeb = (WebView) findViewById(R.id.wb_news_doc_info);
		mNewsDocWeb.getSettings().setJavaScriptEnabled(true);// 设置可以支持js.
		mNewsDocWeb.loadUrl(webUrl);
		// The client shows a progress dialog when a page starts loading and dismisses it once the
		// page finishes and the detail request is sent.
		mNewsDocWeb.setWebViewClient(new mNewsWebClient());
		// Makes this activity's JavascriptInterface methods callable from page script through the
		// name news.
		mNewsDocWeb.addJavascriptInterface(this, "news");

	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left:
			if (isLoad) {
				mNewsDocWeb.loadUrl("javascript:importantCase.onBackKeyDown()");
			} else {
				finish();
			}
			break;
		case R.id.iv_title_right_image: {
			// The share button only calls the page; share data comes back when the page calls
			// GetShare below.
			mNewsDocWeb.loadUrl("javascript:importantCase.GetShare()");
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
	}

	class mNewsWebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.v("TAG", url);
			// Runs after every finished load, so each reload of the page requests the same
			// document again.
			mNewsDocWeb.loadUrl("javascript:importantCase.getcaseDetailById(" + doc_id + ")");
			disMissDialog();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showProgressDialog();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load error clears the flag, so back and the left button close the activity instead
			// of calling the page.
			isLoad = false;
		}
	}

	@JavascriptInterface
	public void GetShare(String title, String imageUrl, String content, String url, String doc_id) {
		ShareUtil share = new ShareUtil();
		Log.v("TAG", title + "---" + imageUrl + "-----" + content + "------" + url + "-------" + doc_id);
		share.showShare(mContext, imageUrl, content, title, url, doc_id,"1",true);// 分享
	}

	@JavascriptInterface
	public void showToast(String message) {
		ShowToast(message);
	}

	/**
	 * 关闭当前页面
	 */
	@JavascriptInterface
	public void finishActivity() {
		finish();
	}

	/**
	 * 接收网页状态的布尔值
	 */
	@JavascriptInterface
	public void isLoad(boolean bb) {
		// Lets the page say whether it will handle back itself through its onBackKeyDown.
		this.isLoad = bb;
	}

	@Override
	public void onBackPressed() {
		if (isLoad) {
			mNewsDocWeb.loadUrl("javascript:importantCase.onBackKeyDown()");
		} else {
			super.onBackPressed();
		}
	}

	@JavascriptInterface
	public void image_InfoUrl(String imageurl, String title) {
		// Opens the image viewer with the URL and title passed from the page.
		Intent intent = new Intent(mContext, NewsImageInfoActivity.class);
		intent.putExtra("imageUrl", imageurl);
		intent.putExtra("title", title);
		startActivity(intent);
	}

}
