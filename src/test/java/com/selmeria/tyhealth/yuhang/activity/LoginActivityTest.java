/*
 * Logs in through LoginActivity against the seeded account and checks the static Config state
 * after a success, a wrong password and an empty name. The login helper starts the screen with a
 * logintype extra, fills both fields and presses the button, then returns the activity so its
 * finishing state can be checked.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhUserLoginLog;

import org.junit.Test;

public class LoginActivityTest extends AppCase {

	private LoginActivity login(String type, String name, String pwd) {
		LoginActivity a = start(LoginActivity.class, new Intent().putExtra("logintype", type));
		((EditText) a.findViewById(R.id.et_login_username)).setText(name);
		((EditText) a.findViewById(R.id.et_login_password)).setText(pwd);
		click(a.findViewById(R.id.bt_login));
		return a;
	}

	@Test
	public void seededUserLogsInWithFavouritesAndLog() {
		// On success the credentials are kept in Config, the user arrives with two favourites, a
		// login log row for U1 is written, and the screen finishes after opening MyServerActivity.
		LoginActivity a = login("grzx", "13800000000", "123456");
		assertEquals("张三", Config.phUsers.getName());
		assertEquals("13800000000", Config.userName);
		assertEquals("123456", Config.userPassword);
		assertEquals(2, Config.phUsers.getFavorateList().size());
		assertEquals("U1", server.table("loginLogs", PhUserLoginLog.class).get(0).getUser_id());
		assertEquals(MyServerActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		// The toast shows the server's message; no user is set and the screen stays open for
		// another try.
		LoginActivity a = login("grzx", "13800000000", "654321");
		assertEquals("用户名或密码错误", toast());
		assertNull(Config.phUsers);
		assertFalse(a.isFinishing());
	}

	@Test
	public void emptyNameIsRefused() {
		// An empty name is refused with its own toast, and no user is set.
		login("grzx", "", "123456");
		assertEquals("用户名不能为空", toast());
		assertNull(Config.phUsers);
	}
}
