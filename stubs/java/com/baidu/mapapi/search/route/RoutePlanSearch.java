/** Stand-in for the Baidu search SDK's RoutePlanSearch: a route engine without a road network, answering on the main thread. */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A route runs from the start along its parallel to the end's meridian, then along the meridian to the end;
 * each leg is a step with its heading and great-circle length, the last step gives the total length and the
 * time at the mode's speed.
 */
public class RoutePlanSearch {

	/** Speeds in km/h. */
	private static final double WALKING_SPEED = 4.5;
	private static final double DRIVING_SPEED = 30;
	private static final double TRANSIT_SPEED = 18;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Releases the search: results still on their way reach no listener. */
	public void destroy() {
		listener = null;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
		for (Leg leg : plan(option.from.location, option.to.location, "从起点", "然后", "步行", WALKING_SPEED)) {
			steps.add(new WalkingRouteLine.WalkingStep(leg.instructions, leg.wayPoints));
		}
		answer(new WalkingRouteResult(Collections.singletonList(new WalkingRouteLine(steps))));
		return true;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		for (Leg leg : plan(option.from.location, option.to.location, "从起点", "然后", "行驶", DRIVING_SPEED)) {
			steps.add(new DrivingRouteLine.DrivingStep(leg.instructions, leg.wayPoints));
		}
		answer(new DrivingRouteResult(Collections.singletonList(new DrivingRouteLine(steps))));
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
		for (Leg leg : plan(option.from.location, option.to.location, "从起点乘公交车", "换乘公交车", "行驶", TRANSIT_SPEED)) {
			steps.add(new TransitRouteLine.TransitStep(leg.instructions, leg.wayPoints));
		}
		answer(new TransitRouteResult(Collections.singletonList(new TransitRouteLine(steps))));
		return true;
	}

	/** Hands the result to the listener's method for its kind, on the main thread. */
	private void answer(final Object result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (result instanceof WalkingRouteResult) {
					listener.onGetWalkingRouteResult((WalkingRouteResult) result);
				} else if (result instanceof DrivingRouteResult) {
					listener.onGetDrivingRouteResult((DrivingRouteResult) result);
				} else {
					listener.onGetTransitRouteResult((TransitRouteResult) result);
				}
			}
		});
	}

	private static final class Leg {
		final String instructions;
		final List<LatLng> wayPoints;

		Leg(String instructions, List<LatLng> wayPoints) {
			this.instructions = instructions;
			this.wayPoints = wayPoints;
		}
	}

	/** The legs east or west, then north or south, each longer than a metre, and the arrival. */
	private static List<Leg> plan(LatLng start, LatLng end, String firstPrefix, String nextPrefix, String verb,
			double speed) {
		LatLng corner = new LatLng(start.latitude, end.longitude);
		List<Leg> legs = new ArrayList<Leg>();
		double total = 0;
		double[] lengths = { DistanceUtil.getDistance(start, corner), DistanceUtil.getDistance(corner, end) };
		String[] headings = { end.longitude >= start.longitude ? "东" : "西", end.latitude >= start.latitude ? "北" : "南" };
		LatLng[][] ends = { { start, corner }, { corner, end } };
		for (int i = 0; i < 2; i++) {
			if (lengths[i] < 1) {
				continue;
			}
			String prefix = legs.isEmpty() ? firstPrefix : nextPrefix;
			legs.add(new Leg(prefix + "向" + headings[i] + verb + length(lengths[i]),
					new ArrayList<LatLng>(Arrays.asList(ends[i]))));
			total += lengths[i];
		}
		long minutes = (long) Math.ceil(total / (speed * 1000 / 60));
		legs.add(new Leg("到达终点，全程约" + length(total) + "，约需" + minutes + "分钟",
				new ArrayList<LatLng>(Collections.singletonList(end))));
		return legs;
	}

	private static String length(double metres) {
		if (metres < 1000) {
			return Math.round(metres) + "米";
		}
		return String.format(Locale.CHINA, "%.1f公里", metres / 1000);
	}
}
