/*
 * Checks the feedback screen: a filled contact and content become one row in the test server's
 * "suggests" table, a sent toast shows and the screen closes, while an empty form is refused with
 * a toast, nothing is stored and the screen stays open.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.OpSuggest;

import org.junit.Test;

import java.util.List;

public class UserFeedBackActivityTest extends AppCase {

	@Test
	public void sendsContactAndContentAndCloses() {
		UserFeedBackActivity a = start(UserFeedBackActivity.class);
		((EditText) a.findViewById(R.id.et_feedback_contacts)).setText("13800000000");
		((EditText) a.findViewById(R.id.et_feedback_content)).setText("挂号很方便");
		click(a.findViewById(R.id.tv_post_message));
		// The stored row shows what the request carried, field by field.
		List<OpSuggest> kept = server.table("suggests", OpSuggest.class);
		assertEquals(1, kept.size());
		assertEquals("13800000000", kept.get(0).getContactway());
		assertEquals("挂号很方便", kept.get(0).getContent());
		assertEquals("发送成功", toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void bothEmptySendsNothing() {
		UserFeedBackActivity a = start(UserFeedBackActivity.class);
		click(a.findViewById(R.id.tv_post_message));
		assertEquals("联系方式或内容不能为空", toast());
		assertTrue(server.table("suggests", OpSuggest.class).isEmpty());
		assertFalse(a.isFinishing());
	}
}
