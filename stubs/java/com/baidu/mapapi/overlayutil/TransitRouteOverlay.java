/** Stand-in for the Baidu map SDK's TransitRouteOverlay: the overlay options (line and end markers) of a public transport route, for the app to add to the map. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

public class TransitRouteOverlay {

	private TransitRouteLine routeLine;

	/** The app adds the options to the map itself, so the map is not kept. */
	public TransitRouteOverlay(BaiduMap baiduMap) {
	}

	public void setData(TransitRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	public List<OverlayOptions> getOverlayOptions() {
		return RouteOverlayOptions.of(routeLine);
	}
}
