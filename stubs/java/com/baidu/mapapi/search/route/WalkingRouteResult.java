/** Stand-in for the Baidu search SDK's WalkingRouteResult: the answer to a walking route search. */
package com.baidu.mapapi.search.route;

import java.util.List;

public class WalkingRouteResult {

	private final List<WalkingRouteLine> routeLines;

	WalkingRouteResult(List<WalkingRouteLine> routeLines) {
		this.routeLines = routeLines;
	}

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
