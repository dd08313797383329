/** Stand-in for the Baidu map SDK's WalkingRouteOverlay: the overlay options (line and end markers) of a walking route, for the app to add to the map. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

public class WalkingRouteOverlay {

	private WalkingRouteLine routeLine;

	/** The app adds the options to the map itself, so the map is not kept. */
	public WalkingRouteOverlay(BaiduMap baiduMap) {
	}

	public void setData(WalkingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	public List<OverlayOptions> getOverlayOptions() {
		return RouteOverlayOptions.of(routeLine);
	}
}
