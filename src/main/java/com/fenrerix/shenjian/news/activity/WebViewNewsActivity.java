/*
 * Hosts the news list and news detail views, both served in one WebView from the local asset
 * NewsList.html, and ties them to the native title bar. The page reports which view it is showing
 * through updateTitle. That value is stored in page and, through a thread and mHandler, switches
 * the title text and the left and right icons on the main thread. Native buttons and the back key
 * are forwarded into the page as JavaScript calls. The page calls back into GetShare,
 * finishActivity and showToast through the "news" object, and it is told whether the network is up
 * each time a load finishes.
 */
package com.fenrerix.shenjian.news.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.MyApplication;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.net.util.App;
import com.fenrerix.shenjian.net.util.NetUtil;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.util.ShareUtil;

// 检察新闻模块
public class WebViewNewsActivity extends BaseActivity {
	private WebView mNewsWebView;// 加载新闻列表的webView
	private String url;
	/**
	 * Back-press count for the exit prompt; MyCount resets it to 1 after three seconds.
	 */
	private int i = 1;
	float fla = (float) Math.random();

	/**
	 * Set by updateTitle: 1 for the list view, 2 for a detail view. It stays 0 until the page
	 * first reports, so the right icon does nothing before then.
	 */
	private int page;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setTitle("检察新闻");
				setLeftImage(R.drawable.sliding_menu, WebViewNewsActivity.this);
				setRightImage(R.drawable.title_search,
						WebViewNewsActivity.this);
				break;
			case 2:
				setTitle("新闻详情");
				setRightImage(R.drawable.ic_more, WebViewNewsActivity.this);
				setLeftImage(R.drawable.back);
				setLeftLayout(WebViewNewsActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public int getLayout() {
		return R.layout.news_webview;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		inintView();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void inintView() {
		url = "file:///android_asset/www/NewsList.html";
		setTitle("检察新闻");
		setLeftImage(R.drawable.sliding_menu, this);
		setRightImage(R.drawable.title_search, null);
		// 搭建webView
		mNewsWebView = (WebView) findViewById(R.id.wv_news_list_webview);
		mNewsWebView.setWebViewClient(new mWebClient());
		mNewsWebView.getSettings().setJavaScriptEnabled(true);
		if (url != null) {
			mNewsWebView.loadUrl(url);
		}
		// Lets page scripts call the @JavascriptInterface methods below through the "news" object.
		mNewsWebView.addJavascriptInterface(this, "news");
		mNewsWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				consoleMessage.message().contains("Uncaught ReferenceError");
				return super.onConsoleMessage(consoleMessage);
			}
		});
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left:
			// Back handling is left to the page script, which can call finishActivity in turn.
			mNewsWebView.loadUrl("javascript:newslst.onBackKeyDown()");
			break;
		case R.id.iv_title_right_image:
			if (page == 1) {
				ShowToast("搜索");
			} else if (page == 2) {
				// On a detail view the share data lives in the page, so the script is asked for
				// it; GetShare below is the entry point it can call back with that data.
				mNewsWebView.loadUrl("javascript:newslst.GetShare()");
			}
			break;
		default:
			break;
		}
	}

	@JavascriptInterface
	public void GetShare(String title, String imageUrl, String content,
			String url, String doc_id) {
		ShareUtil share = new ShareUtil();
		share.showShare(mContext, imageUrl, content, title, url, doc_id, "1",
				true);
	}

	@JavascriptInterface
	public void updateTitle(final int home) {
		// Bridge calls run off the main thread, so the title change is routed through mHandler
		// instead of being made here.
		page = home;
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (home == 1) {
					mHandler.sendEmptyMessage(1);
				} else if (home == 2) {
					mHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * 当在新闻页面的时候，按返回键调用的方法
	 */
	@JavascriptInterface
	public void finishActivity() {
		// Example: a call that finds i == 1 shows the prompt and sets i to 2. A second call before
		// that call's three-second timer fires quits the application and closes the activity. Each
		// call starts its own timer.
		MyCount mc = new MyCount(3000, 1000);
		mc.start();
		MyApplication myApplictaioin = App.getApp();
		if (i < 2) {
			ShowToast("再按一次退出程序");
			i++;
		} else {
			myApplictaioin.quit();
			this.finish();
		}
	}

	/**
	 * 当网络无法访问提示Toast的方法
	 */
	@JavascriptInterface
	public void showToast() {
		ShowToast("当前无网络访问");
	}

	@Override
	public void onBackPressed() {
		// Both the namespaced and the global onBackKeyDown are called, so whichever one the
		// current page defines receives the key.
		mNewsWebView.loadUrl("javascript:newslst.onBackKeyDown()");
		mNewsWebView.loadUrl("javascript:onBackKeyDown()");
	}

	@Override
	public void onResponsed(Request req) {

	}

	/**
	 * 页面加载完成后通知页面当前网络状态
	 */
	class mWebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The result is passed to the page's start function as a literal true or false.
			Boolean isConnected = NetUtil.isConnected(mContext);
			if (isConnected) {
				mNewsWebView.loadUrl("javascript:start(true)");
			} else {
				mNewsWebView.loadUrl("javascript:start(false)");
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			i = 1;
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On return, restores the menu icon if the list view was the last one reported.
		if (page == 1) {
			setLeftImage(R.drawable.sliding_menu, this);
		}
	}

}
