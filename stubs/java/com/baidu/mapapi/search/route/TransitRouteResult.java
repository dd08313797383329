/** Stand-in for the Baidu search SDK's TransitRouteResult: the answer to a public transport route search. */
package com.baidu.mapapi.search.route;

import java.util.List;

public class TransitRouteResult {

	private final List<TransitRouteLine> routeLines;

	TransitRouteResult(List<TransitRouteLine> routeLines) {
		this.routeLines = routeLines;
	}

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
