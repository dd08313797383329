/*
 * Shows one law's details in a WebView. A fixed page under ApiType.HtmlHost is loaded, and once it
 * finishes, the article id from the intent is passed to the page's legalQuery.getLegalInfoById.
 * The activity registers itself as the page's "news" object so the page can share, show toasts,
 * open an image gallery, close the screen, and report through isLoad whether it handles back
 * itself. While isLoad is true, the back key and the title's left button both forward to the
 * page's onBackKeyDown instead of finishing.
 */
package com.fenrerix.shenjian.law_query;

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
 *@description 法律法规查询详情展示
 */
public class LawQueryDocInfoActivity extends BaseActivity{

	private WebView mNewsDocWeb;
	private String webUrl = ApiType.HtmlHost + "htm1/legalQuery.html";
	/**
	 * Set by the page through isLoad and cleared on a load error, after which back finishes the
	 * activity again.
	 */
	private boolean isLoad = false;
	public String articleId;
	public List<String> imageUrl = new ArrayList<String>();
	
	@Override
	public int getLayout() {
		return R.layout.news_doc_info;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// 设置标题
		setTitle("法律法规查询详情");
		// 设置左边布局
		setLeftLayout(this);
		inintView();
	}

	private void inintView() {
		// Null when the list row had no article id.
		articleId = getIntent().getStringExtra("articleId");
		System.out.println("----articleId---"+articleId);
		mNewsDocWeb = (WebView) findViewById(R.id.wb_news_doc_info);
		mNewsDocWeb.getSettings().setJavaScriptEnabled(true);
		mNewsDocWeb.loadUrl(webUrl);
		mNewsDocWeb.setWebViewClient(new mNewsWebClient());
		// Exposes the public @JavascriptInterface methods below to page scripts as window.news.
		mNewsDocWeb.addJavascriptInterface(this, "news");
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left:
			if (isLoad) {
				mNewsDocWeb.loadUrl("javascript:legalQuery.onBackKeyDown()");
			} else {
				finish();
			}
			break;
		}

	}

	@Override
	public void onResponsed(Request req) {
	}

	/**
	 * 标题bar分享
	 * @param title   标题
	 * @param imageUrl   图片链接地址
	 * @param content    内容
	 * @param url        该文档对应的移动端对应的地址
	 */
	@JavascriptInterface
	public void GetShare(String title,String imageUrl,String content,String url,String slid){
		
		ShareUtil share = new ShareUtil();
		Log.v("TAG", title+"---"+imageUrl+"-----"+content+"------"+url+"-------"+slid);
		share.showShare(mContext, imageUrl, content, title, 
				url, slid, "1", false);
	}
	
	
	@JavascriptInterface
	public void showToast(String str) {
		this.ShowToast(str);
	}

	@JavascriptInterface
	public void finishActivity() {
		this.finish();
	}

	@JavascriptInterface
	public void isLoad(boolean bb) {
		isLoad = bb;
	}

	@Override
	public void onBackPressed() {
		// Same rule as the title's left button: while isLoad is true, the page decides what back
		// does.
		if(isLoad)
		{
			mNewsDocWeb.loadUrl("javascript:legalQuery.onBackKeyDown()");
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	/**
	 * 用户进入详情图集列表
	 * @param imageurl   图片链接地址
	 * @param title  标题
	 */
	@JavascriptInterface
	public void image_InfoUrl(String imageurl,String title){
		Intent intent = new Intent(mContext, NewsImageInfoActivity.class);
		intent.putExtra("imageUrl", imageurl);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	class mNewsWebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.v("TAG", url);
			// 转义后再拼进脚本字符串
			String safeId = String.valueOf(articleId).replace("\\", "\\\\").replace("'", "\\'");
			mNewsDocWeb.loadUrl("javascript:legalQuery.getLegalInfoById('"+safeId+"')");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A failed load resets isLoad, so back and the left button finish the activity again.
			isLoad = false;
		}

	}
}
