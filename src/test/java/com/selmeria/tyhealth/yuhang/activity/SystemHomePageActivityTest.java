/*
 * Checks the home screen. It fills Config.fees_types on start and offers an update a second later
 * when the stub reports a newer version. With no user set, each tile opens a login screen tagged
 * with that tile's logintype; once a user is set, the tile opens the feature itself. The screen
 * follows city changes by broadcast and needs two back presses to exit, the second clearing the
 * user and the saved login. A second test checks that the screen registers itself as a location
 * listener and removes itself on destroy.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhUser;
import com.selmeria.tyhealth.yuhang.response.AppVersionRes;
import com.selmeria.tyhealth.yuhang.service.PreferencesService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SystemHomePageActivityTest extends AppCase {

	/** taps the view and answers the screen it opened (with its logintype, if any) */
	private static String opens(SystemHomePageActivity a, int id) {
		click(a.findViewById(id));
		Intent i = next(a);
		String type = i.getStringExtra("logintype");
		// The .activity. package part is stripped from the short class name, and any logintype is
		// appended after a space, giving strings such as "LoginActivity grzx".
		return i.getComponent().getShortClassName().replace(".activity.", "") + (type == null ? "" : " " + type);
	}

	@Test
	public void dictionaryUpdateEntriesCityAndDoubleBack() {
		// Cleared first, so the checks below prove the screen itself filled the map.
		Config.fees_types.clear();
		SystemHomePageActivity a = start(SystemHomePageActivity.class);
		assertEquals("自费", Config.fees_types.get("1"));
		assertEquals("医保", Config.fees_types.get("2"));

		// the update check runs a second after the start
		server.table("appVersion", AppVersionRes.class).get(0).setVersionName("1.1");
		// The stub's version is raised before the looper idles for one second, so the delayed
		// check finds it and the dialog names it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.1"));

		assertEquals("GHWOrderRegisterActivity", opens(a, R.id.iv_system_ghyy));
		assertEquals("IntelligentGuideActivity", opens(a, R.id.iv_system_zndz));
		assertEquals("HealthInformationActivity", opens(a, R.id.iv_system_jkzx));
		assertEquals("ReportListActivity", opens(a, R.id.iv_system_bgcx));
		assertEquals("ChooseCityActivity", opens(a, R.id.tv_city));
		assertEquals("LoginActivity hmfu", opens(a, R.id.iv_system_dltx));
		assertEquals("LoginActivity grzx", opens(a, R.id.iv_system_grzx));
		assertEquals("LoginActivity from_home", opens(a, R.id.iv_system_twzx));
		// With a user set, the same tiles now open their features directly.
		Config.phUsers = server.table("users", PhUser.class).get(0);
		assertEquals("MyHBVFActivity", opens(a, R.id.iv_system_dltx));
		assertEquals("MyServerActivity", opens(a, R.id.iv_system_grzx));
		assertEquals("NewTWZXHospitalListActivity", opens(a, R.id.iv_system_twzx));

		// The screen rereads Config.cityName when it gets from_chooseCity, so the name is set
		// before the broadcast.
		Config.cityName = "宁波市";
		a.sendBroadcast(new Intent("from_chooseCity"));
		settle();
		assertEquals("宁波市", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());

		// A saved login is stored first so the check at the end proves the second back press wiped
		// it.
		new PreferencesService(a).saveLoginInfo("13800000000", "123456", true, "U1");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", toast());
		assertFalse(a.isFinishing());
		// The second press in a row finishes the screen and clears Config.phUsers.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
		assertNull(Config.phUsers);
		assertEquals("", new PreferencesService(a).getLoginInfo().get("loginName"));
	}

	@Test
	public void destroyRemovesLocationUpdates() {
		ActivityController<SystemHomePageActivity> c = Robolectric.buildActivity(SystemHomePageActivity.class).setup();
		// settle lets startup work finish before the listener set is read.
		settle();
		assertTrue(LocationManagerProxy.listeners.contains(c.get()));
		// Destroying the screen must take it out of LocationManagerProxy.listeners again.
		c.destroy();
		assertFalse(LocationManagerProxy.listeners.contains(c.get()));
	}
}
