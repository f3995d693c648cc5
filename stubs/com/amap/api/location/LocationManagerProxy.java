/*
 * Stand-in for AMap location SDK v1's LocationManagerProxy: a device without a position fix. It
 * keeps the listeners of update requests until removeUpdates and delivers no location.
 */
package com.amap.api.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

	/** the listeners the device serves */
	public static final List<AMapLocationListener> listeners = new ArrayList<>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * Ignores provider, minTime and minDistance, which the SDK uses to pace its fixes.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		listeners.add(listener);
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}
}
