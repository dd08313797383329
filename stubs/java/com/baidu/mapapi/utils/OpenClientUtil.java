/** Stand-in for the Baidu map SDK's OpenClientUtil: there is no map client to fetch, so it tells the user so. */
package com.baidu.mapapi.utils;

import android.content.Context;
import android.widget.Toast;

public class OpenClientUtil {

	public static void getLatestBaiduMapApp(Context context) {
		Toast.makeText(context, "请安装最新版百度地图客户端", Toast.LENGTH_SHORT).show();
	}
}
