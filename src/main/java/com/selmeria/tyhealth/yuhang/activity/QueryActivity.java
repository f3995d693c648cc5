/*
 * Implements the query tab: five tappable rows, two of which open their screens directly while
 * three go through startLoggedIn. startLoggedIn opens LoginActivity with logintype "hmfu" when
 * Config.phUsers is null, and otherwise opens the requested screen. The requested screen is not
 * passed along to the login screen.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 查询 (tab): waiting query, reports, and behind login my appointments, my consultation records
 * and the queue reminder.
 */
public class QueryActivity extends FinalActivity {
	@ViewInject(click = "afinalClick", id = R.id.ll_query_waiting)
	LinearLayout ll_query_waiting;
	@ViewInject(click = "afinalClick", id = R.id.ll_query_report)
	LinearLayout ll_query_report;
	@ViewInject(click = "afinalClick", id = R.id.ll_query_appointment)
	LinearLayout ll_query_appointment;
	@ViewInject(click = "afinalClick", id = R.id.ll_query_record)
	LinearLayout ll_query_record;
	@ViewInject(click = "afinalClick", id = R.id.ll_query_queue)
	LinearLayout ll_query_queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query);
	}

	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.ll_query_waiting:
			startActivity(new Intent(this, WaitingQueryActivity.class));
			break;
		case R.id.ll_query_report:
			startActivity(new Intent(this, ReportListActivity.class));
			break;
		case R.id.ll_query_appointment:
			// no order_status: appointments in every state
			startLoggedIn(QueryAppointmentActivity.class);
			break;
		case R.id.ll_query_record:
			startLoggedIn(UserSearchrecordListActivity.class);
			break;
		case R.id.ll_query_queue:
			startLoggedIn(MyHBVFActivity.class);
			break;
		}
	}

	/** the screen, or the login first */
	private void startLoggedIn(Class<?> screen) {
		// MyHBVFActivity reads Config.phUsers.getId() as soon as it starts, so none of these
		// screens may open while phUsers is null.
		if (Config.phUsers == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("logintype", "hmfu");
			startActivity(intent);
		} else {
			startActivity(new Intent(this, screen));
		}
	}
}
