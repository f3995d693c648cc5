/*
 * Stand-in for AMap location SDK v1's AMapLocationListener: receives AMapLocation fixes.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
