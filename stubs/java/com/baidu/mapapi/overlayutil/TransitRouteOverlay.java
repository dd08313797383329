/** Stand-in for the Baidu map SDK's TransitRouteOverlay: the overlay options (line and end markers) of a public transport route, for the app to add to the map. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay<TransitRouteLine> {

	public TransitRouteOverlay(BaiduMap baiduMap) {
	}
}
