/*
 * Opens the appointment list for the first stub user, filtered by the order_status extra; null
 * lists every order. It checks cancelling, assessing and the per-state display against the stub's
 * orders table. After an assessment the doctor's page is opened to see the comment and rating
 * arrive there. The helpers build a fresh row view from the adapter on every call.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhOrderRes;
import com.selmeria.tyhealth.yuhang.entity.PhUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class QueryAppointmentActivityTest extends AppCase {

	@Before
	public void login() {
		// Runs before each test so every screen sees a logged-in user.
		Config.phUsers = server.table("users", PhUser.class).get(0);
	}

	private QueryAppointmentActivity open(String status) {
		// Each call starts a new screen that loads again from the stub, so tests call it again to
		// see the effect of an earlier change.
		return start(QueryAppointmentActivity.class, new Intent().putExtra("order_status", status));
	}

	private static ListView list(QueryAppointmentActivity a) {
		return (ListView) a.findViewById(R.id.lv_appointment);
	}

	private static View row(ListView list, int pos) {
		// A null convertView gives a fresh row that no recycling can affect.
		return list.getAdapter().getView(pos, null, list);
	}

	@Test
	public void cancelWaitingVisitReloadsWithoutIt() {
		// Status "1" lists the two orders still waiting. The first row's operation icon is the
		// cancel control.
		QueryAppointmentActivity a = open("1");
		assertEquals(2, list(a).getAdapter().getCount());
		View cancel = row(list(a), 0).findViewById(R.id.iv_appointment_operation);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		click(cancel);
		AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消预约成功", shadowOf(done).getTitle().toString());
		// Confirming the success dialog reloads the list, now one order short.
		click(done.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(1, list(a).getAdapter().getCount());
	}

	@Test
	public void assessOpensScoreScreenWhoseScoreReachesServer() {
		// Status "2" holds one order to assess. Tapping it passes that order's id on.
		QueryAppointmentActivity a = open("2");
		assertEquals(1, list(a).getAdapter().getCount());
		list(a).performItemClick(null, 0, 0);
		Intent assess = next(a);
		assertEquals("YY1003", assess.getStringExtra("orderId"));

		PatientAssessDoctorActivity p = start(PatientAssessDoctorActivity.class, assess);
		RatingBar effects = (RatingBar) p.findViewById(R.id.ratingbar_effects);
		// The width laid out on screen must equal the bar's unconstrained measure, meaning no star
		// is clipped.
		int shown = effects.getWidth();
		effects.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertEquals(effects.getMeasuredWidth(), shown); // all five stars
		effects.setRating(4);
		((RatingBar) p.findViewById(R.id.ratingbar_service)).setRating(5);
		((EditText) p.findViewById(R.id.et_assess_content)).setText("医生很耐心");
		click(p.findViewById(R.id.tv_post_message));
		assertTrue(p.isFinishing());
		// Once assessed, the order leaves the status "2" list.
		assertEquals(0, list(open("2")).getAdapter().getCount());

		Config.doctorId = "DOC19"; // 林志远 (expert E19): his page shows the rating
		ListView comments = (ListView) start(DoctorInfoActivity.class).findViewById(R.id.lv_assess);
		assertEquals(1, comments.getAdapter().getCount());
		View comment = comments.getAdapter().getView(0, null, comments);
		assertEquals("医生很耐心", ((TextView) comment.findViewById(R.id.tv_assess_content)).getText().toString());
		// The page shows 5, the service score set above, not the effects score of 4.
		assertEquals(5, ((RatingBar) comment.findViewById(R.id.ratingBar)).getRating(), 0);
	}

	@Test
	public void rowsOfAPlainTimeOrNoDateShowTheirOwnVisitTime() {
		open("1"); // the stub holds its orders from here on
		// Row 1 is changed in place, and every later open reads it.
		PhOrderRes order = server.table("orders", PhOrderRes.class).get(1);
		order.setTimeSection("14:00"); // a time with no range
		// A time section with no range must still leave the cancel control visible.
		View cancel = row(list(open("1")), 1).findViewById(R.id.iv_appointment_operation);
		assertEquals(View.VISIBLE, cancel.getVisibility());

		order.setShiftDate(null);
		ListView l = list(open(null));
		// Row 0 is passed as the convertView. With no shift date, the visit time must come back
		// empty instead of keeping row 0's text.
		View recycled = l.getAdapter().getView(1, row(l, 0), l);
		assertEquals("", ((TextView) recycled.findViewById(R.id.tv_visit_time)).getText().toString());
	}

	@Test
	public void allStatesShowTheirIcons() {
		ListView l = list(open(null));
		// One expected icon per order in stub order; the first two share the waiting icon.
		int[] icons = { R.drawable.stay_visit, R.drawable.stay_visit, R.drawable.appointment_finished,
				R.drawable.appointment_canceled, R.drawable.order_lose };
		assertEquals(icons.length, l.getAdapter().getCount());
		for (int i = 0; i < icons.length; i++) {
			ImageView state = (ImageView) row(l, i).findViewById(R.id.iv_appointment_state);
			assertEquals(icons[i], shadowOf(state.getDrawable()).getCreatedFromResId());
		}
	}
}
