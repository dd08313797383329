/** Stand-in for the Baidu location SDK's LocationClient: a location device giving fixes on the main thread. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The position is the system properties baidu.location.lat, baidu.location.lng and baidu.location.city,
 * by default a point in Shenyang.
 */
public class LocationClient {

	private static final float ACCURACY_RADIUS = 30f;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliverFix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts locating: the first fix follows at once (posted to the main thread), then one every scan span. */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(deliverFix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliverFix);
	}

	private static BDLocation currentLocation() {
		double latitude = Double.parseDouble(System.getProperty("baidu.location.lat", "41.8057"));
		double longitude = Double.parseDouble(System.getProperty("baidu.location.lng", "123.4315"));
		String city = System.getProperty("baidu.location.city", "沈阳市");
		return new BDLocation(latitude, longitude, ACCURACY_RADIUS, city);
	}
}
