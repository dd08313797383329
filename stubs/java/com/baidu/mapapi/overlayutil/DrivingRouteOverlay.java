/** Stand-in for the Baidu map SDK's DrivingRouteOverlay: the overlay options (line and end markers) of a driving route, for the app to add to the map. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay<DrivingRouteLine> {

	public DrivingRouteOverlay(BaiduMap baiduMap) {
	}
}
