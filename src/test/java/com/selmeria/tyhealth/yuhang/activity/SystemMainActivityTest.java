/*
 * Drives the main tab screen with TabHostShadow and checks three things: the home tab is shown
 * first, the services tab and some query rows first send the user to LoginActivity with a
 * logintype naming the caller, and a successful login then lands on the services tab.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.TabHostShadow;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(shadows = TabHostShadow.class)
public class SystemMainActivityTest extends AppCase {

	@Test
	public void homeTabFirstMyServicesAfterLogin() {
		SystemMainActivity main = start(SystemMainActivity.class);
		TabHost tabs = main.findViewById(android.R.id.tabhost);
		// Index 1 is the home tab, so the screen opens on the second tab, not the first.
		assertEquals(1, tabs.getCurrentTab());
		assertTrue(TabHostShadow.current() instanceof SystemHomePageActivity);

		// Tab 2 needs a login: the click starts LoginActivity and the current tab stays 1 until
		// the login succeeds.
		click(tabs.getTabWidget().getChildAt(2));
		Intent login = next(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("sys_main", login.getStringExtra("logintype"));
		assertEquals(1, tabs.getCurrentTab());

		// The login screen runs on the very intent the tab sent, so it carries logintype
		// "sys_main"; after a good login the test expects it to finish and the tab host to be on
		// tab 2.
		LoginActivity a = start(LoginActivity.class, login);
		((EditText) a.findViewById(R.id.et_login_username)).setText("13800000000");
		((EditText) a.findViewById(R.id.et_login_password)).setText("123456");
		click(a.findViewById(R.id.bt_login));
		assertTrue(a.isFinishing());
		assertEquals(2, tabs.getCurrentTab());
		assertTrue(TabHostShadow.current() instanceof MyServerActivity);
	}

	@Test
	public void queryTabRowsNeedLoginWhereSaid() {
		SystemMainActivity main = start(SystemMainActivity.class);
		click(((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(0));
		QueryActivity query = (QueryActivity) TabHostShadow.current();
		// The waiting row opens its screen directly, while the appointment row asks for a login
		// tagged "hmfu".
		click(query.findViewById(R.id.ll_query_waiting));
		assertEquals(WaitingQueryActivity.class.getName(), next(query).getComponent().getClassName());
		click(query.findViewById(R.id.ll_query_appointment));
		Intent login = next(query);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("hmfu", login.getStringExtra("logintype"));
	}
}
