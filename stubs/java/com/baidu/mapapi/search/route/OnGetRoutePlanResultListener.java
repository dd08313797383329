/** Stand-in for the Baidu search SDK's OnGetRoutePlanResultListener: receives the answers of a RoutePlanSearch. */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
