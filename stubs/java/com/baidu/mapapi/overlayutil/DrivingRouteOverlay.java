/** Stand-in for the Baidu map SDK's DrivingRouteOverlay: the overlay options (line and end markers) of a driving route, for the app to add to the map. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

public class DrivingRouteOverlay {

	private DrivingRouteLine routeLine;

	/** The app adds the options to the map itself, so the map is not kept. */
	public DrivingRouteOverlay(BaiduMap baiduMap) {
	}

	public void setData(DrivingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	public List<OverlayOptions> getOverlayOptions() {
		return RouteOverlayOptions.of(routeLine);
	}
}
