/*
 * Keeps the application instance set through setApp and reads the device identifier from the
 * telephony service on the first request, then caches it.
 */
package com.fenrerix.shenjian.net.util;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.fenrerix.shenjian.MyApplication;

/**
 *         项目中用到的全局变量
 */
public class App {
	private static MyApplication app;
	public static void setApp(MyApplication app) {
		App.app = app;
	}
	public static MyApplication getApp() {
		return app;
	}
	private static String imei;
	public static String imei(){
		// app must be set before the first call, because the telephony service is looked up
		// through it. A null result is not cached, so the lookup repeats on the next call.
		if(imei==null){
			TelephonyManager tm = (TelephonyManager) app.getSystemService(Activity.TELEPHONY_SERVICE);
			imei=tm.getDeviceId();
		}
		return imei;
	}
}
