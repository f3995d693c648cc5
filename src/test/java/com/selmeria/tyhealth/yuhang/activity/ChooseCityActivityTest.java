/*
 * Drives ChooseCityActivity against the stub server's area data. Choosing a province marks it and
 * loads its cities, and choosing a city stores it in Config, broadcasts it and closes the screen.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.SysAreaT;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class ChooseCityActivityTest extends AppCase {

	@Test
	public void provinceThenCitySetsConfigBroadcastsAndCloses() {
		ChooseCityActivity a = start(ChooseCityActivity.class);
		ListView provinces = a.findViewById(R.id.lv_provincelist);
		assertEquals(4, provinces.getAdapter().getCount());
		// tapRow settles afterwards, so the reply for the province's cities has filled the second
		// list before it is read.
		tapRow(provinces, 0);
		assertTrue(((SysAreaT) provinces.getAdapter().getItem(0)).isClick());
		ListView cities = a.findViewById(R.id.lv_citylist);
		assertEquals(2, cities.getAdapter().getCount());

		tapRow(cities, 1);
		assertEquals("C-NB", Config.cityId);
		assertEquals("宁波市", Config.cityName);
		// Only the last broadcast sent is checked, and earlier ones are ignored.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("from_chooseCity", last.getAction());
		assertEquals("宁波市", last.getStringExtra("cityName"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void municipalityQueriesOnlyItsFixedId() {
		ChooseCityActivity a = start(ChooseCityActivity.class);
		// Tapping province row 1 already sets Config.cityId to a fixed id, and the city list then
		// shows its districts.
		tapRow((ListView) a.findViewById(R.id.lv_provincelist), 1);
		ListView cities = a.findViewById(R.id.lv_citylist);
		assertEquals("AB776646-799E-4A0D-BEDE-A88FC1992063", Config.cityId);
		assertEquals(2, cities.getAdapter().getCount());
		assertEquals("黄浦区", ((SysAreaT) cities.getAdapter().getItem(0)).getAreaname());
	}
}
