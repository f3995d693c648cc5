/*
 * Starts the nearby-hospital search at one stub hospital's coordinates. It checks that only
 * hospitals in range are listed and that each distance is shown in whole metres. It also checks
 * that each row's two buttons start either navigation or a new search centred on that row's
 * hospital.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.R;

import org.junit.Test;

public class PoiSearchActivityTest extends AppCase {

	@Test
	public void listsHospitalsNearThePointWithDistanceAndButtons() {
		Intent intent = new Intent();
		intent.putExtra("hospgeoLat", 30.4212); // H1
		intent.putExtra("hospgeoLng", 120.3005);
		PoiSearchActivity a = start(PoiSearchActivity.class, intent);
		ListView list = (ListView) a.findViewById(R.id.lv_poisearch);
		assertEquals(2, list.getCount()); // H1 itself and H2; H3 is 37 km away
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("余杭区中医院", ((TextView) row.findViewById(R.id.tv_hosp_name)).getText().toString());
		String distance = ((TextView) row.findViewById(R.id.tv_distance)).getText().toString();
		// The text must be digits followed by 米. The number is then checked within about 1% of the
		// great-circle figure, so small differences in how it is computed or rounded still pass.
		assertTrue(distance, distance.matches("\\d+米"));
		int metres = Integer.parseInt(distance.replace("米", ""));
		assertTrue(distance, metres > 1040 && metres < 1062); // 1051 m great-circle
		// ll_xldh starts NavigationActivity with the row hospital's latitude. ll_zbdh reopens this
		// same screen centred on that hospital.
		row.findViewById(R.id.ll_xldh).performClick();
		Intent route = next(a);
		assertEquals(NavigationActivity.class.getName(), route.getComponent().getClassName());
		assertEquals(30.4168, route.getDoubleExtra("geoLat", 0), 1e-9);
		row.findViewById(R.id.ll_zbdh).performClick();
		Intent nearby = next(a);
		assertEquals(PoiSearchActivity.class.getName(), nearby.getComponent().getClassName());
		assertEquals(30.4168, nearby.getDoubleExtra("hospgeoLat", 0), 1e-9);
		assertEquals(120.3102, nearby.getDoubleExtra("hospgeoLng", 0), 1e-9);
	}
}
