/*
 * Exercises the waiting-queue query screen: its two tabs toggle the my-waiting panel, and a query
 * needs card type, city and hospital (chosen through a list dialog and the city screen) before
 * submit fills the queue list from the server or shows the empty-result toast.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.CellQuery;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class WaitingQueryActivityTest extends AppCase {

	@Test
	public void switchesItsTwoTabs() {
		WaitingQueryActivity a = start(WaitingQueryActivity.class);
		View mine = a.findViewById(R.id.ll_mywaiting);
		click(a.findViewById(R.id.btn_hospital_waiting));
		assertEquals(View.GONE, mine.getVisibility());
		click(a.findViewById(R.id.btn_mywaiting));
		assertEquals(View.VISIBLE, mine.getVisibility());
	}

	/**
	 * Clicks an item of the latest AlertDialog by index, then calls settle() so the choice has
	 * taken effect before the next check.
	 */
	private static void pick(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		settle();
	}

	private static String text(WaitingQueryActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void cardCityHospitalThenQueueRowsOrTheServersMessage() {
		WaitingQueryActivity a = start(WaitingQueryActivity.class);
		click(a.findViewById(R.id.tv_hzcx_cardtype));
		pick(0);
		assertEquals("身份证", text(a, R.id.tv_hzcx_cardtype));
		click(a.findViewById(R.id.tv_hzcx_city));
		// The city is picked on a screen started for a result; the test reads that request instead
		// of running the screen.
		Intent city = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ChooseCityActivity.class.getName(), city.getComponent().getClassName());
		// The result carries no data (null, code 0), so the screen can only take the city from
		// Config.cityName, set here.
		Config.cityName = "杭州市"; // as the city screen leaves it
		shadowOf(a).receiveResult(city, 0, null);
		assertEquals("杭州市", text(a, R.id.tv_hzcx_city));
		click(a.findViewById(R.id.tv_hzcx_hospitalname));
		pick(0);
		assertEquals("余杭区第一人民医院", text(a, R.id.tv_hzcx_hospitalname));

		((EditText) a.findViewById(R.id.et_hzcx_carcnumber)).setText("330184198001010012");
		click(a.findViewById(R.id.btn_submit));
		ListView rows = a.findViewById(R.id.lv_queue);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("张三", ((CellQuery) rows.getAdapter().getItem(0)).getHzxm());

		((EditText) a.findViewById(R.id.et_hzcx_carcnumber)).setText("330184000000000000");
		click(a.findViewById(R.id.btn_submit));
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals("没有查询到候诊信息", toast());
	}
}
