/*
 * Stand-in for AMap location SDK v1's LocationManagerProxy: a device without a position fix. It
 * accepts update requests and delivers no location.
 */
package com.amap.api.location;

import android.content.Context;

public class LocationManagerProxy {

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
	}
}
