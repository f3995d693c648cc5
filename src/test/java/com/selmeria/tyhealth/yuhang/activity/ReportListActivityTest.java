/*
 * Starts the report query screen for the first stub user and sets the patient, either from a
 * broadcast or by typing. It picks a time range from a dialog and follows the query to the report
 * screen it opens. Report screens show an expandable list whose groups and children are string
 * maps, read through text. Check reports and lab reports open different CheckReportActivity types;
 * tapping btn_right_check leads the query to CheckOutReportListActivity.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

public class ReportListActivityTest extends AppCase {

	/**
	 * Started afresh before each test.
	 */
	private ReportListActivity a;

	@Before
	public void login() {
		Config.phUsers = server.table("users", PhUser.class).get(0);
		a = start(ReportListActivity.class);
	}

	private void pickTime(int which) {
		click(a.findViewById(R.id.tv_time));
		// Item 0 is the last week and item 1 the last month.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		settle();
	}

	/** the report screen the query opens, started with its intent */
	private ExpandableListAdapter query(Class<? extends CheckReportActivity> type) {
		click(a.findViewById(R.id.btn_sel_report));
		Intent next = next(a);
		// The class check fails early if the query opened the other kind of report screen.
		assertEquals(type.getName(), next.getComponent().getClassName());
		CheckReportActivity r = start(type, next);
		return ((ExpandableListView) r.findViewById(R.id.elv_report)).getExpandableListAdapter();
	}

	@SuppressWarnings("unchecked")
	private static String text(ExpandableListAdapter adapter, int group, int child, String key) {
		// A negative child reads the group row instead of a child.
		Object row = child < 0 ? adapter.getGroup(group) : adapter.getChild(group, child);
		return ((Map<String, String>) row).get(key);
	}

	@Test
	public void contactPickedThenCheckReportsOfTheLastWeek() {
		Intent picked = new Intent("from_commomly");
		picked.putExtra("contactName", "张三");
		picked.putExtra("ZjNumber", "330184198001010012");
		// The screen listens for this action and fills the name field from its extras. settle lets
		// the broadcast be delivered.
		RuntimeEnvironment.getApplication().sendBroadcast(picked);
		settle();
		assertEquals("张三", ((EditText) a.findViewById(R.id.et_name)).getText().toString());
		pickTime(0);
		assertEquals("近一周", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());

		ExpandableListAdapter reports = query(CheckReportActivity.class);
		assertEquals(1, reports.getGroupCount());
		// One check report falls in the last week, with two children; the second is the diagnosis
		// row.
		assertTrue(text(reports, 0, -1, "title").startsWith("胸部CT平扫"));
		assertEquals(2, reports.getChildrenCount(0));
		assertEquals("诊断意见", text(reports, 0, 1, "item"));
	}

	@Test
	public void typedPatientLabReportsOfTheLastMonth() {
		((EditText) a.findViewById(R.id.et_name)).setText("张三");
		((EditText) a.findViewById(R.id.et_idcard)).setText("330184198001010012");
		click(a.findViewById(R.id.btn_right_check));
		pickTime(1);

		ExpandableListAdapter reports = query(CheckOutReportListActivity.class);
		// the 60-day-old liver test is outside the month
		assertEquals(1, reports.getGroupCount());
		assertTrue(text(reports, 0, -1, "title").startsWith("血常规"));
		assertEquals(3, reports.getChildrenCount(0));
		// The first child is the abnormal row, with its value and unit.
		assertEquals("11.2 10^9/L", text(reports, 0, 0, "value"));
		assertEquals("异常", text(reports, 0, 0, "result"));
	}

	@Test
	public void invalidIdCardShowsItsToast() {
		((EditText) a.findViewById(R.id.et_name)).setText("张三");
		((EditText) a.findViewById(R.id.et_idcard)).setText("33018419800101001");
		pickTime(0);
		click(a.findViewById(R.id.btn_sel_report));
		assertEquals("身份证号码长度应该为15位或18位。", toast());
		// No report screen is started when validation fails.
		assertNull(next(a));
	}
}
