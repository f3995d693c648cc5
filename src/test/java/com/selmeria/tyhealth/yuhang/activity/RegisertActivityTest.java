/*
 * Fills in the registration form and checks the verification SMS and the validation toasts. On
 * success it checks that a user and a matching contact reach the stub, the login is stored in
 * Config, and the personal info screen opens as a first visit. The stub writes each SMS to the
 * file named by the stub.outbox system property. The Before method points that property at a new
 * temporary file for each test.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhCommonContactInfo;
import com.selmeria.tyhealth.yuhang.entity.PhUser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class RegisertActivityTest extends AppCase {
	private File outbox;

	@Before
	public void outboxAndUrl() throws Exception {
		outbox = File.createTempFile("sms", ".txt");
		System.setProperty("stub.outbox", outbox.getPath());
	}

	private static void type(RegisertActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private RegisertActivity fill(String repwd) {
		// Every field gets one valid set of values and only the repeated password varies, so each
		// test changes just the field it is about.
		RegisertActivity a = start(RegisertActivity.class);
		type(a, R.id.et_regist_phone, "13912345678");
		type(a, R.id.et_regist_username, "王五");
		type(a, R.id.et_id_card, "330184199002020030");
		type(a, R.id.et_regist_password, "abc123");
		type(a, R.id.et_regist_repwd, repwd);
		return a;
	}

	@Test
	public void registersLogsInKeepsOwnContactAndOpensPersonInfo() throws Exception {
		RegisertActivity a = fill("abc123");
		click(a.findViewById(R.id.ll_get_yangzhenma));
		String sms = new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8);
		// One line per message: the phone number, a tab, then the text with a four-digit code.
		assertTrue(sms, sms.matches("13912345678\t您的验证码为：\\d{4}\\(天翼健康\\)\n"));

		// The code spans indexes 19 to 22: 11 characters of phone number, one tab, and the seven
		// characters of text before the code.
		type(a, R.id.et_regist_yanzhengma, sms.substring(19, 23));
		click(a.findViewById(R.id.bt_regist));
		List<PhUser> users = server.table("users", PhUser.class);
		PhUser added = users.get(users.size() - 1);
		assertEquals("王五", added.getName());
		assertEquals(added.getId(), Config.phUsers.getId());
		assertEquals("13912345678", Config.userName);
		assertEquals("abc123", Config.userPassword);
		List<PhCommonContactInfo> contacts = server.table("contacts", PhCommonContactInfo.class);
		// The newest contact belongs to the new user, with the typed ID number and the Config.man
		// sex.
		PhCommonContactInfo own = contacts.get(contacts.size() - 1);
		assertEquals(added.getId(), own.getUserId());
		assertEquals("330184199002020030", own.getZjNumber());
		assertEquals(Config.man, own.getContactSex());
		Intent info = next(a);
		assertEquals(EditPersonInfoActivity.class.getName(), info.getComponent().getClassName());
		// The info screen is opened with isFirst set, and the form finishes.
		assertTrue(info.getBooleanExtra("isFirst", false));
		assertTrue(a.isFinishing());
	}

	@Test
	public void mismatchedRepeatIsRefused() {
		// Comparing the user count before and after shows that a refused form adds no user.
		int before = server.table("users", PhUser.class).size();
		RegisertActivity a = fill("abc124");
		click(a.findViewById(R.id.bt_regist));
		assertEquals("两次密码输入不一致,请重新输入", toast());
		assertEquals(before, server.table("users", PhUser.class).size());
		assertFalse(a.isFinishing());
	}

	@Test
	public void missingCodeOrShortIdCardIsRefused() {
		int before = server.table("users", PhUser.class).size();
		RegisertActivity a = fill("abc123");
		// A code is requested but never typed, so the first tap fails on the code. The code is
		// still missing on the second tap, so the ID-card check must run before the code check.
		click(a.findViewById(R.id.ll_get_yangzhenma));
		click(a.findViewById(R.id.bt_regist));
		assertEquals("验证码错误", toast());
		type(a, R.id.et_id_card, "3301841990");
		click(a.findViewById(R.id.bt_regist));
		assertEquals("身份证无效", toast());
		assertEquals(before, server.table("users", PhUser.class).size());
		assertFalse(a.isFinishing());
	}
}
