/*
 * Covers NearbyHospitalActivity, which lists the hospitals in range of the Config position,
 * nearest first, and offers route and nearby-search buttons plus a map tab that marks the same
 * hospitals. Tapping a row or a marker fills the shared ll_map panel, whose buttons pass that
 * hospital's coordinates to NavigationActivity or PoiSearchActivity. The position is zeroed before
 * and after every test so that the default search point applies. openMapTab and tap advance the
 * main looper past the screen's delays before the test reads anything.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.Marker;
import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class NearbyHospitalActivityTest extends AppCase {

	@Before
	public void noLocationFix() {
		// no fix: the screen searches around its default point in Linping
		Config.latitude = 0;
		Config.longitude = 0;
	}

	@After
	public void clearPosition() {
		Config.latitude = 0;
		Config.longitude = 0;
	}

	@Test
	public void listsNearbyHospitalsNearestFirstWithRouteAndNearbyButtons() {
		NearbyHospitalActivity a = start(NearbyHospitalActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_nearbyhospital);
		assertEquals(2, list.getCount()); // H3 is 37 km away
		// Row 1 is H1, so H1 is the farther of the two hospitals in range.
		assertEquals("H1", ((PhHospitalInfo) list.getItemAtPosition(1)).getId());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("余杭区中医院", text(row, R.id.tv_hosp_name));
		assertEquals("0571-86181234", text(row, R.id.tv_hosp_phone));
		row.findViewById(R.id.ll_xldh).performClick();
		Intent route = next(a);
		assertEquals(NavigationActivity.class.getName(), route.getComponent().getClassName());
		// The route button passes the row's coordinates as geoLat and geoLng, while the nearby
		// button uses the hospgeoLat and hospgeoLng keys for PoiSearchActivity.
		assertEquals(30.4168, route.getDoubleExtra("geoLat", 0), 1e-9);
		row.findViewById(R.id.ll_zbdh).performClick();
		Intent nearby = next(a);
		assertEquals(PoiSearchActivity.class.getName(), nearby.getComponent().getClassName());
		assertEquals(120.3102, nearby.getDoubleExtra("hospgeoLng", 0), 1e-9);
	}

	@Test
	public void mapTabShowsAMarkerPerHospitalFittingThem() {
		NearbyHospitalActivity a = start(NearbyHospitalActivity.class);
		List<String> onScreen = new ArrayList<String>();
		for (Marker m : openMapTab(a).getMapScreenMarkers()) {
			onScreen.add(m.getTitle());
		}
		assertTrue(onScreen.toString(), onScreen.contains("余杭区中医院"));
		assertTrue(onScreen.toString(), onScreen.contains("余杭区第一人民医院"));
	}

	@Test
	public void tappingARowOrAMarkerShowsTheHospital() {
		NearbyHospitalActivity a = start(NearbyHospitalActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_nearbyhospital);
		list.performItemClick(null, 1, 1);
		settle();
		View panel = a.findViewById(R.id.ll_map);
		// A row tap fills the same panel that marker taps use, and its route button carries that
		// row's latitude.
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("余杭区第一人民医院", text(panel, R.id.tv_hosp_name));
		assertEquals("0571-86222222", text(panel, R.id.tv_hosp_phone));
		assertEquals("余杭区临平南苑街道藕花洲大街369号", text(panel, R.id.tv_hosp_add));
		panel.findViewById(R.id.ll_xldh).performClick();
		assertEquals(30.4212, next(a).getDoubleExtra("geoLat", 0), 1e-9);

		AMap map = openMapTab(a);
		for (Marker m : map.getMapScreenMarkers()) {
			if ("余杭区中医院".equals(m.getTitle())) {
				// A marker's screen point comes from the map projection; only the marker with this
				// title is tapped, and the panel then switches to that hospital.
				tap(a.findViewById(R.id.map), map.getProjection().toScreenLocation(m.getPosition()));
			}
		}
		assertEquals("余杭区中医院", text(panel, R.id.tv_hosp_name));
		assertEquals("0571-86181234", text(panel, R.id.tv_hosp_phone));
		assertEquals("余杭区临平迎宾路150号", text(panel, R.id.tv_hosp_add));
		panel.findViewById(R.id.ll_zbdh).performClick();
		assertEquals(30.4168, next(a).getDoubleExtra("hospgeoLat", 0), 1e-9);
	}

	@Test
	public void noHospitalInRangeLeavesTheListEmptyAndTheMapSaysSo() {
		Config.latitude = 31.2304; // Shanghai, 144 km from the nearest
		Config.longitude = 121.4737;
		NearbyHospitalActivity a = start(NearbyHospitalActivity.class);
		// Nothing lies in range, so the list is empty, and opening the map tab shows a toast
		// instead of markers.
		assertEquals(0, ((ListView) a.findViewById(R.id.lv_nearbyhospital)).getCount());
		openMapTab(a);
		assertEquals("没有搜索到数据！", toast());
	}

	/** Opens the map tab; the screen draws the markers 2 s later. */
	private static AMap openMapTab(NearbyHospitalActivity a) {
		click(a.findViewById(R.id.btn_nearbyhosptial_right));
		// 2100 ms is 100 ms past the 2 s delay, enough for the posted marker drawing to have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		settle();
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** Taps a marker's icon (it stands above its point), then waits out the double-tap time. */
	private static void tap(View map, Point p) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same time and point form one tap; y - 20 lands on the icon rather
		// than on its anchor point.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 20, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 20, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		settle();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
