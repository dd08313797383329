/** Stand-in for the Baidu search SDK's DrivingRouteResult: the answer to a driving route search. */
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRouteResult {

	private final List<DrivingRouteLine> routeLines;

	DrivingRouteResult(List<DrivingRouteLine> routeLines) {
		this.routeLines = routeLines;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
