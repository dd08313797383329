/** Part of the stand-in for the Baidu map SDK's route overlays: the overlay options (line and end markers) of one route line, for the app to add to the map. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/** The app adds the options to the map itself, so the map is not kept. */
class RouteOverlay<L extends RouteLine<?>> {

	private L routeLine;

	public void setData(L routeLine) {
		this.routeLine = routeLine;
	}

	/** A line through the way points of every step, and a marker at the start and at the end; the markers have no title. */
	public List<OverlayOptions> getOverlayOptions() {
		List<LatLng> points = new ArrayList<LatLng>();
		for (RouteStep step : routeLine.getAllStep()) {
			for (LatLng point : step.getWayPoints()) {
				if (points.isEmpty() || !same(points.get(points.size() - 1), point)) {
					points.add(point);
				}
			}
		}
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		options.add(new PolylineOptions().points(points));
		options.add(new MarkerOptions().position(points.get(0)));
		options.add(new MarkerOptions().position(points.get(points.size() - 1)));
		return options;
	}

	private static boolean same(LatLng a, LatLng b) {
		return a.latitude == b.latitude && a.longitude == b.longitude;
	}
}
