/*
 * Opens a WebView on a fixed Baidu direction page URL, with JavaScript and DOM storage turned on
 * and network loads allowed, and keeps every link the page follows inside the same WebView. No
 * value from the launching intent is used, so the page is the same each time the screen opens.
 */
package com.fenrerix.shenjian.procuratorial_map.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

public class MapWebNavigationActivity extends BaseActivity {

	private WebView mapNavigation;

	@Override
	public int getLayout() {
		return R.layout.map_web_navigation_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("导航");
		setLeftLayoutBlack();
		inintView();
	}

	/**
	 * url = http://api.map.baidu.com/direction?origin=latlng:34.264642646862,
	 * 108.95108518068|name:我家&destination=大雁塔&mode=walking&region=西安&output=html&src=
	 * yourCompanyName|yourAppName
	 */
	private void inintView() {
		getIntent();
		
		String url = "http://api.map.baidu.com/direction?origin=latlng:34.264642646862,108.95108518068|name:我家&destination=大雁塔&mode=walking&region=西安&output=html&src=yourCompanyName|yourAppName";
		Log.e("===========", url);
        
        mapNavigation = (WebView) findViewById(R.id.wv_web_navigation);    
        
        // 开启JavaScript支持    
        mapNavigation.getSettings().setJavaScriptEnabled(true);   
        
        // 开启DOM storage支持，使Javascript可以使用LocalStorage和SessionStorage。    
        mapNavigation.getSettings().setDomStorageEnabled(true);
        
        // Explicitly allows images and other resources to load from the network.
        mapNavigation.getSettings().setBlockNetworkImage(false);    
        mapNavigation.getSettings().setBlockNetworkLoads(false);    
      
      // 设置WebViewClient来处理页面跳转    
      mapNavigation.setWebViewClient(new WebViewClient() {    
          // Loading the URL here and returning true keeps followed links in this WebView instead
          // of handing them to another app.
          @Override    
          public boolean shouldOverrideUrlLoading(WebView view, String url) {    
              view.loadUrl(url);    
              return true;    
          }    
      });
        
      if(url != null){
          mapNavigation.loadUrl(url);
      }
	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void onResponsed(Request req) {
		
	}
}
