/** Stand-in for the Baidu navigation SDK's BaiduNaviManager: an engine that is ready at once and hands a navigation request on as a Bundle. */
package com.baidu.navisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

/**
 * The Bundle holds start_longitude, start_latitude, start_name, end_longitude, end_latitude, end_name (the
 * points as given), coordinate_type (the enum's name) and the three settings as given: route_preference (int),
 * gps_navigation (boolean), navigation_mode (int).
 */
public class BaiduNaviManager {

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public interface OnStartNavigationListener {

		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	private BaiduNaviManager() {
	}

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	/** The stand-in engine needs no files and no key: it reports its start, a passed key check and success. */
	public void initEngine(Activity activity, String sdcardDir, BNaviEngineManager.NaviEngineInitListener initListener,
			LBSAuthManagerListener authListener) {
		initListener.engineInitStart();
		authListener.onAuthResult(0, "OK");
		initListener.engineInitSuccess();
	}

	public boolean checkEngineStatus(Context context) {
		return true;
	}

	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int routePreference,
			boolean gpsNavigation, int navigationMode, OnStartNavigationListener listener) {
		Bundle configParams = new Bundle();
		configParams.putDouble("start_longitude", start.longitude);
		configParams.putDouble("start_latitude", start.latitude);
		configParams.putString("start_name", start.name);
		configParams.putDouble("end_longitude", end.longitude);
		configParams.putDouble("end_latitude", end.latitude);
		configParams.putString("end_name", end.name);
		configParams.putString("coordinate_type", start.coordinateType.name());
		configParams.putInt("route_preference", routePreference);
		configParams.putBoolean("gps_navigation", gpsNavigation);
		configParams.putInt("navigation_mode", navigationMode);
		listener.onJumpToNavigator(configParams);
	}
}
