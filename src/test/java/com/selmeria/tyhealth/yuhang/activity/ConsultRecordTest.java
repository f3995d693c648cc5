/*
 * Tests the user's consultation records and the outpatient consultation form. A record leads to
 * its messages, where a reply is sent and appended. On the MZZXActivity form, a category comes
 * from a dialog, a hospital from an activity result or a searcher_hospital broadcast, and a
 * department from MZZXDeptListActivity's result; the tests then send from
 * InitiateConsultationActivity and check the session the server stored. Each test signs in as the
 * first seeded user.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import server.ConsultOps;

/** My consultation records and the outpatient consultation. */
public class ConsultRecordTest extends AppCase {

	@Before
	public void login() {
		Config.phUsers = server.table("users", PhUser.class).get(0);
	}

	/**
	 * Reads a view's text as a plain String for comparison.
	 */
	private static String text(TextView v) {
		return v.getText().toString();
	}

	/**
	 * Last row of consultSessions; callers read it right after a send. An empty table makes
	 * get(-1) throw.
	 */
	private ConsultOps.Session newest() {
		List<ConsultOps.Session> all = server.table("consultSessions", ConsultOps.Session.class);
		return all.get(all.size() - 1);
	}

	@Test
	public void recordThenMessagesAndReply() {
		UserSearchrecordListActivity a = start(UserSearchrecordListActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_searchrecord_list);
		assertEquals(1, list.getAdapter().getCount());
		// times show seconds, not milliseconds
		assertEquals("03-15 10:00:27", text((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tv_createDate)));
		list.performItemClick(null, 0, 0);
		settle();
		ConsultationDetailActivity d = start(ConsultationDetailActivity.class, next(a));
		assertEquals("体检血脂偏高", text((TextView) d.findViewById(R.id.top_title)));
		ListView msgs = (ListView) d.findViewById(R.id.lv_consult_message);
		assertEquals(2, msgs.getAdapter().getCount());
		assertEquals("2024-03-15 10:00:27", text((TextView) msgs.getAdapter().getView(0, null, msgs)
				.findViewById(R.id.tv_send_time)));
		// Sending with an empty input must only toast, leaving two messages.
		click(d.findViewById(R.id.btn_submit));
		assertEquals("发送内容不能为空", toast());
		((EditText) d.findViewById(R.id.et_content)).setText("好的，三个月后复查");
		click(d.findViewById(R.id.btn_submit));
		// The reply is appended as the third row and the input is cleared afterwards.
		assertEquals(3, msgs.getAdapter().getCount());
		TextView last = (TextView) msgs.getAdapter().getView(2, null, msgs).findViewById(R.id.tv_message_content);
		assertEquals("好的，三个月后复查", text(last));
		assertEquals("", text((EditText) d.findViewById(R.id.et_content)));
	}

	/** Picks the first consultation category of the dialog. */
	private static void chooseCategory(MZZXActivity m) {
		click(m.findViewById(R.id.tv_choose_zixun));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog must offer exactly three categories; item 0 becomes the text shown in
		// tv_choose_zixun.
		assertEquals(3, shadowOf(dialog).getItems().length);
		shadowOf(dialog).clickOnItem(0);
	}

	@Test
	public void hospitalAndDepartmentThenConsultation() {
		MZZXActivity m = start(MZZXActivity.class);
		chooseCategory(m);
		assertEquals("疾病咨询", text((TextView) m.findViewById(R.id.tv_choose_zixun)));
		// With no hospital chosen, the consult button is refused with the hospital prompt.
		click(m.findViewById(R.id.btn_zixun));
		assertEquals("请选择医院", toast());
		click(m.findViewById(R.id.tv_choose_hos));
		Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
		// The hospital picker is started with a from_order extra.
		assertEquals("from_order", pick.getStringExtra("from_order"));
		// The picker's answer is delivered directly, with result code 1 and the hospital's name
		// and id.
		shadowOf(m).receiveResult(pick, 1, new Intent().putExtra("hos_name", "余杭区第一人民医院")
				.putExtra("hos_id", "H1"));
		click(m.findViewById(R.id.tv_choose_dep));
		Intent pickDept = shadowOf(m).getNextStartedActivityForResult().intent;
		// The department list is started from the form's own pick intent, so it gets the same
		// extras.
		MZZXDeptListActivity depts = start(MZZXDeptListActivity.class, pickDept);
		ListView list = (ListView) depts.findViewById(R.id.lv_deptInfo);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// Clicking row 0 sets result code 2; that code and the result intent are then handed back
		// to the form.
		assertEquals(2, shadowOf(depts).getResultCode());
		shadowOf(m).receiveResult(pickDept, 2, shadowOf(depts).getResultIntent());
		assertEquals("内科", text((TextView) m.findViewById(R.id.tv_choose_dep)));
		click(m.findViewById(R.id.btn_zixun));
		InitiateConsultationActivity c = start(InitiateConsultationActivity.class, next(m));
		assertEquals("内科", text((TextView) c.findViewById(R.id.top_title)));
		((EditText) c.findViewById(R.id.et_title)).setText("血压偏高");
		((EditText) c.findViewById(R.id.et_content)).setText("最近血压140/90，需要就诊吗？");
		click(c.findViewById(R.id.btn_submit));
		assertEquals("发送成功", toast());
		assertTrue(c.isFinishing());
		ConsultOps.Session s = newest();
		// The session keeps the chosen hospital H1 and department DEP11, type 1, and the typed
		// title as diseaseName.
		assertEquals("H1", s.hosId);
		assertEquals("DEP11", s.deptId);
		assertEquals(1, (int) s.type);
		assertEquals("血压偏高", s.diseaseName);
	}

	@Test
	public void searchedHospitalDropsAStaleDepartment() {
		// A department is left in Config from earlier; the hospital broadcast must drop it.
		Config.deptId = "DEP11";
		MZZXActivity m = start(MZZXActivity.class);
		chooseCategory(m);
		// The search screen's choice arrives as a searcher_hospital broadcast, and settle lets the
		// receiver run.
		m.sendBroadcast(new Intent("searcher_hospital").putExtra("hos_name", "余杭区中医院")
				.putExtra("hos_id", "H2"));
		settle();
		assertEquals("余杭区中医院", text((TextView) m.findViewById(R.id.tv_choose_hos)));
		click(m.findViewById(R.id.btn_zixun));
		InitiateConsultationActivity c = start(InitiateConsultationActivity.class, next(m));
		((EditText) c.findViewById(R.id.et_title)).setText("中药咨询");
		((EditText) c.findViewById(R.id.et_content)).setText("感冒可以喝中药吗？");
		click(c.findViewById(R.id.btn_submit));
		assertEquals("H2", newest().hosId);
		// The session sent after switching to H2 carries no department.
		assertNull(newest().deptId);
	}
}
