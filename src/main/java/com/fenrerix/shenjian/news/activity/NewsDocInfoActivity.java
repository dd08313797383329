/*
 * Shows one news article inside a WebView page, loaded from the HTML host and chosen by the doc_id
 * extra. Once the page finishes loading, the web client calls the page's newslst.getnewsById with
 * that id. The page then calls back into this activity through the methods exposed under the name
 * "news", to share, toast, close, report load state or open an image. Every touch on the window
 * also passes through a gesture detector, so a rightward fling closes the activity with the close
 * animation.
 */
package com.fenrerix.shenjian.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsDocInfoActivity extends BaseActivity implements GestureDetector.OnGestureListener,View.OnTouchListener {

	private WebView mNewsDocWeb;
	/**
	 * The same page renders any article; which article appears is decided later by the doc_id
	 * passed into its script, not by this URL.
	 */
	private String webUrl = ApiType.HtmlHost+"htm1/NewsList.html";
	public String doc_id;
	/**
	 * Set by the page through isLoad(boolean), and cleared when the WebView reports a load error.
	 */
	private boolean isLoad = false;//判断页面是否加载完成

	public List<String> imageUrl = new ArrayList<String>();
	/**
	 * Minimum rightward travel, in pixels, before onFling treats a swipe as going back.
	 */
	private int verticalMinDistance = 180;
	private int minVelocity         = 0;
	private GestureDetector mGestureDetector;
	
	@Override
	public int getLayout() {
		return R.layout.news_doc_info;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("新闻详情");
		setLeftLayout(this);//初始化左侧的backlayout
		setRightImage(R.drawable.title_share, this,9);
		inintView();
		initGesture();
	}

	
	/**初始化组件*/
	private void inintView() {
		Intent intent = getIntent();
		// doc_id is only overwritten when the extra is present, so it stays null otherwise.
		if (intent.getStringExtra("doc_id")!=null) {
			doc_id = intent.getStringExtra("doc_id");
		}
		mNewsDocWeb = (WebView) findViewById(R.id.wb_news_doc_info);
		mNewsDocWeb.getSettings().setJavaScriptEnabled(true);
		mNewsDocWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//调整宽度适应屏幕比例
		mNewsDocWeb.getSettings().setUseWideViewPort(true);
		mNewsDocWeb.getSettings().setLoadWithOverviewMode(true);
		mNewsDocWeb.setWebChromeClient(new WebChromeClient());
		mNewsDocWeb.loadUrl(webUrl);
		mNewsDocWeb.setWebViewClient(new mNewsWebClient());
		// Exposes the methods marked @JavascriptInterface on this activity to page scripts as the
		// global object news.
		mNewsDocWeb.addJavascriptInterface(this, "news");
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left:
			finish();
			break;
		case R.id.iv_title_right_image:
			// This does not share directly: it asks the page script to gather the article's data,
			// and the page answers by calling GetShare below.
			mNewsDocWeb.loadUrl("javascript:newslst.GetShare()");
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
	}
	
	class mNewsWebClient extends WebViewClient{
		//页面加载完成后按doc_id请求新闻内容
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// doc_id is spliced in unquoted, so "42" yields newslst.getnewsById(42), and a null
			// doc_id becomes the literal null in the script.
			mNewsDocWeb.loadUrl("javascript:newslst.getnewsById("+doc_id+")");
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.v("TAG", url);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			isLoad = false;
		}
	}
	
	@JavascriptInterface
	public void GetShare(String title,String imageUrl,String content,String url,String doc_id){
		ShareUtil co = new ShareUtil();
		System.out.println("--imageUrl--"+imageUrl);
		// Strips any double and single quotes the page left around the image address, then removes
		// a fixed host prefix, before the address goes to ShareUtil.
		String shareImageUrl = imageUrl.replace("\"", "");
		shareImageUrl = shareImageUrl.replace("'", "");
		shareImageUrl = shareImageUrl.replace("http://192.168.1.253:8080", "");
		Log.v("TAG", imageUrl+";"+"----"+shareImageUrl+"---"+title+";"+content+";"+url+";"+doc_id);
		co.showShare(mContext, shareImageUrl, content, title, url,doc_id, "1", true);
	}
	
	//返回toast
	@JavascriptInterface
	public void showToast(String text){
		ShowToast(text);
	}
	//javascript关闭当前activity
	@JavascriptInterface
	public void finishActivity(){
		finish();
	}
	//当前页面是否加载成功
	@JavascriptInterface
	public void isLoad(boolean isLoad){
		this.isLoad = isLoad;
	}
	
	/**
	 * 重写回退
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * 打开图片详情页面
	 */
	@JavascriptInterface
	public void image_InfoUrl(String imageurl,String title){
		Intent intent = new Intent(mContext, NewsImageInfoActivity.class);
		intent.putExtra("imageUrl", imageurl);
		intent.putExtra("title", title);
		startActivity(intent);
	}
	
	/**
	 * 手势返回
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// A back swipe needs all three tests: more than 180 pixels to the right, rightward travel
		// larger than upward travel, and horizontal speed above velocityY. Example: a drag from
		// (100,500) to (350,450) moves 250 right and 50 up, so it passes if |velocityX| >
		// velocityY.
		if(e2.getX()-e1.getX()>verticalMinDistance&&(e2.getX()-e1.getX()>(e1.getY()-e2.getY()))&&Math.abs(velocityX)>velocityY){
			overridePendingTransition(0, R.anim.activity_close);
			finish();
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch reaches the detector before the WebView sees it, so a fling is still detected
		// even though the WebView consumes the touch itself.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 初始化手势
	 */
	private void initGesture(){
		mGestureDetector = new GestureDetector(this);//手势 
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {//手势  
        return mGestureDetector.onTouchEvent(event); 
    }

}
