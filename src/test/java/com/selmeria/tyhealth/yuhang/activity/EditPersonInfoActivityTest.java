/*
 * Checks that first-time profile editing saves the new name and address into the server's users
 * row, then closes, and that MyServerActivity shows the saved name.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhUser;

import org.junit.Test;

public class EditPersonInfoActivityTest extends AppCase {

	@Test
	public void savedInfoReachesServerAndMyServices() {
		// the client's own copy of the seeded user
		Config.phUsers = server.gson.fromJson(server.gson.toJson(server.table("users", PhUser.class).get(0)), PhUser.class);
		// With isFirst set to true the screen shows the first-fill title asserted next.
		EditPersonInfoActivity a = start(EditPersonInfoActivity.class, new Intent().putExtra("isFirst", true));
		assertEquals("完善个人信息", ((TextView) a.findViewById(R.id.tv_edit_title)).getText().toString());
		assertEquals("张三", ((EditText) a.findViewById(R.id.et_edit_name)).getText().toString());
		((EditText) a.findViewById(R.id.et_edit_name)).setText("张三丰");
		((EditText) a.findViewById(R.id.et_edit_address)).setText("余杭区五常街道");
		click(a.findViewById(R.id.bt_edit_save));
		assertEquals("保存成功", toast());
		assertTrue(a.isFinishing());
		PhUser kept = server.table("users", PhUser.class).get(0);
		assertEquals("张三丰", kept.getName());
		assertEquals("余杭区五常街道", kept.getUser_add());

		// Started after the save, so it must read the updated name.
		MyServerActivity my = start(MyServerActivity.class);
		assertEquals("张三丰", ((TextView) my.findViewById(R.id.tv_myservice_user_name)).getText().toString());
	}
}
