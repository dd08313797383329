/*
 * Opens the address passed as the "url" extra in a WebView under a fixed title. The activity
 * registers itself with the page as the "news" JavaScript object. Its web client only forwards
 * each callback to the default behaviour.
 */
package com.fenrerix.shenjian.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

public class OrganizationTaskInfoActivity extends BaseActivity {
    private WebView mNewsDocWeb;
    public String url;

    @Override
    public int getLayout() {
        return R.layout.news_doc_info;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("机构职能");
        setLeftLayoutBlack();
        inintView();
    }

    /**
     * 文档界面的加载
     */
    private void inintView() {
        Intent intent = getIntent();
        // Stored in the public field before loading; the extra is passed to loadUrl as read, with
        // no check.
        url = intent.getStringExtra("url");
        mNewsDocWeb = (WebView) findViewById(R.id.wb_news_doc_info);
        // JavaScript must be enabled for the page scripts and the "news" bridge registered below
        // to run.
        mNewsDocWeb.getSettings().setJavaScriptEnabled(true);
        mNewsDocWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport plus overview mode makes the page use its own viewport width and start
        // zoomed out to fit the screen. NARROW_COLUMNS rewraps text columns to the screen width.
        mNewsDocWeb.getSettings().setUseWideViewPort(true);
        mNewsDocWeb.getSettings().setLoadWithOverviewMode(true);
        mNewsDocWeb.loadUrl(url);
        mNewsDocWeb.setWebViewClient(new mNewsWebClient());
        mNewsDocWeb.addJavascriptInterface(this, "news");

    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void onResponsed(Request req) {
    }

    /**
     * Each override only calls the superclass, so page loads and errors follow the default
     * WebViewClient behaviour.
     */
    class mNewsWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
