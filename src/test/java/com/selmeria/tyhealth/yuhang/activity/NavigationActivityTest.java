/*
 * Checks that NavigationActivity puts two markers on the AMap 2D map, one for the user's position
 * from Config and one for the target from the geoLat and geoLng extras, and labels the straight
 * distance between them. Markers are collected by title from the map's screen markers, and the
 * distance label is parsed into whole metres.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;

import org.junit.After;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class NavigationActivityTest extends AppCase {

	/**
	 * The position in Config is static, so it is reset to 0 after the test and later tests start
	 * without one.
	 */
	@After
	public void clearPosition() {
		Config.latitude = 0;
		Config.longitude = 0;
	}

	@Test
	public void showsMyPositionTheTargetAndTheirStraightDistance() {
		Config.latitude = 30.406048;
		Config.longitude = 120.313827;
		Intent intent = new Intent();
		intent.putExtra("geoLat", 30.4212);
		intent.putExtra("geoLng", 120.3005);
		NavigationActivity a = start(NavigationActivity.class, intent);
		AMap map = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		Map<String, LatLng> onScreen = new HashMap<String, LatLng>();
		for (Marker m : map.getMapScreenMarkers()) {
			onScreen.put(m.getTitle(), m.getPosition());
		}
		assertEquals(30.406048, onScreen.get("我的位置").latitude, 1e-6);
		assertEquals(120.3005, onScreen.get("目的地").longitude, 1e-6);
		String distance = ((TextView) a.findViewById(R.id.tv_distance)).getText().toString();
		// The label must be the prefix followed by whole metres only, with no decimals and no
		// kilometres.
		assertTrue(distance, distance.matches("直线距离：\\d+米"));
		int metres = Integer.parseInt(distance.replaceAll("\\D", ""));
		// The bounds leave 20 m on either side of 2115, so either formula or earth radius passes,
		// but the sign of the difference cannot.
		assertTrue(distance, metres > 2095 && metres < 2135); // 2115 m great-circle
	}
}
