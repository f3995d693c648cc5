/*
 * Walks the password reset path: an SMS code is requested and read back from a stub outbox file, a
 * wrong code is refused, and the right code plus a matching new password leads to LoginActivity,
 * where the new password must sign in.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class FindPasswordActivityTest extends AppCase {

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void codeBySmsNewPasswordThenLogin() throws Exception {
		File outbox = File.createTempFile("sms", ".txt");
		// The stub.outbox property names the temp file where the SMS text is written; the test
		// reads the code from that file.
		System.setProperty("stub.outbox", outbox.getPath());
		FindPasswordActivity a = start(FindPasswordActivity.class);
		type(a, R.id.et_find_phone, "13800000000");
		click(a.findViewById(R.id.ll_find_getcode));
		String sms = new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8);
		// Captures the four digits after a full-width colon anywhere in the text, since (?s) lets
		// .* cross line breaks. If nothing matches, replaceAll returns the whole SMS unchanged.
		String code = sms.replaceAll("(?s).*：(\\d{4}).*", "$1");

		// Picks a wrong code that always differs from the real one: 1111 when the real code is
		// 0000, otherwise 0000.
		type(a, R.id.et_find_code, code.equals("0000") ? "1111" : "0000");
		click(a.findViewById(R.id.bt_find));
		assertEquals("验证码错误", toast());

		type(a, R.id.et_find_code, code);
		type(a, R.id.et_find_password, "newpass1");
		type(a, R.id.et_find_repwd, "newpass1");
		click(a.findViewById(R.id.bt_find));
		// A successful reset starts LoginActivity and finishes the reset screen.
		Intent next = next(a);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());

		LoginActivity login = start(LoginActivity.class, next);
		type(login, R.id.et_login_username, "13800000000");
		type(login, R.id.et_login_password, "newpass1");
		click(login.findViewById(R.id.bt_login));
		// Login with the new password loads the seeded user into Config.phUsers.
		assertEquals("张三", Config.phUsers.getName());
	}
}
