/*
 * Stand-in for AMap location SDK v1's AMapLocation: a position; the callers read only Location's
 * getters.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * Adds none of the SDK's own address getters.
 */
public class AMapLocation extends Location {

	public AMapLocation(String provider) {
		super(provider);
	}
}
