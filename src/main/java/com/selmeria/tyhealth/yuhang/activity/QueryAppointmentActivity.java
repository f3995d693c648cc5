/*
 * Lists the signed-in user's appointments, filtered by the order_status extra, and fetches them
 * again every time the screen comes to the front. onCreate sets the title. For status "2" only, it
 * also adds a row click that opens the doctor assessment screen with that order's ids. onResume
 * calls queryOrders, whose success callback replaces the orders field and sets an adapter chosen
 * by the same status. Every adapter gets mHandler, and a message with what 3 runs queryOrders
 * again. The orders field is shared by the response callback and the click listener, so row
 * positions index the list the adapter was built from.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.QueryAppointmentAdapter;
import com.selmeria.tyhealth.yuhang.adapter.QueryAppointmentAssesAdapter;
import com.selmeria.tyhealth.yuhang.adapter.QueryAppointmentVisitAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhOrderRes;
import com.selmeria.tyhealth.yuhang.request.MobileOrderReq;
import com.selmeria.tyhealth.yuhang.response.MobileOrderRes;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.selmeria.wdm.tools.DataCache;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的预约。"order_status"为"1"时待就诊(可取消)，"2"时待评价(点选去评价)，无则全部。
 */
public class QueryAppointmentActivity extends FinalActivity {
	@ViewInject(id = R.id.btn_back, click = "afinalClick")
	Button btn_back;
	@ViewInject(id = R.id.top_title)
	TextView top_title;
	@ViewInject(id = R.id.lv_appointment)
	ListView lv_appointment;

	/**
	 * Replaced as a whole by each successful response, never appended to. The row click reads it,
	 * so it must be the same list the current adapter shows.
	 */
	private List<PhOrderRes> orders = new ArrayList<PhOrderRes>();
	/**
	 * Null when the extra is absent. Null, or any value other than "1" or "2", leaves the layout's
	 * own title and uses QueryAppointmentAdapter, and is sent unchanged as the request's order
	 * status.
	 */
	private String order_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_appointment);
		order_status = getIntent().getStringExtra("order_status");
		if ("1".equals(order_status)) {
			top_title.setText("待就诊");
		} else if ("2".equals(order_status)) {
			top_title.setText("待评价");
			// Only the to-assess list is clickable. The position is looked up in orders, which
			// lines up with the adapter rows because both come from the same response.
			lv_appointment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					PhOrderRes order = orders.get(position);
					Intent intent = new Intent(QueryAppointmentActivity.this,
							PatientAssessDoctorActivity.class);
					// The assessment screen gets the order's external id as orderId, plus the
					// expert, hospital and department ids and the hospital name.
					intent.putExtra("orderId", order.getExtOrderId());
					intent.putExtra("expertId", order.getExpertId());
					intent.putExtra("hospitalId", order.getHospitalId());
					intent.putExtra("hDeptId", order.gethDeptId());
					intent.putExtra("hosName", order.getHospName());
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying here rather than in onCreate also refreshes the list when the user comes back
		// from the assessment screen.
		queryOrders();
	}

	/**
	 * 查询我的预约(348)
	 */
	private void queryOrders() {
		DataCache dc = new DataCache(this);
		dc.setUrl(Config.url);
		dc.commit(this);
		MobileOrderReq req = new MobileOrderReq();
		// Config.phUsers is dereferenced directly, so a signed-in user must be present before this
		// screen resumes.
		req.setUserId(Config.phUsers.getId());
		req.setOrderStatus(order_status);
		req.setOperType("348");
		GsonServlet<MobileOrderReq, MobileOrderRes> gServlet = new GsonServlet<MobileOrderReq, MobileOrderRes>(
				this);
		gServlet.request(req, MobileOrderRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileOrderReq, MobileOrderRes>() {
			@Override
			public void onResponseEndSuccess(MobileOrderReq commonReq,
					MobileOrderRes commonRes, String errmsg, int responseCode) {
				// A null response or null list leaves the previous orders and adapter untouched.
				// An empty list sets an adapter with no rows.
				if (commonRes != null && commonRes.getOrderList() != null) {
					orders = commonRes.getOrderList();
					BaseAdapter adapter;
					// The adapter choice mirrors onCreate: "1" gives the visit adapter, "2" the
					// assess adapter, anything else the general one. All three receive mHandler so
					// a row action can ask for a reload.
					if ("1".equals(order_status)) {
						adapter = new QueryAppointmentVisitAdapter(orders,
								QueryAppointmentActivity.this, mHandler);
					} else if ("2".equals(order_status)) {
						adapter = new QueryAppointmentAssesAdapter(orders,
								QueryAppointmentActivity.this, mHandler);
					} else {
						adapter = new QueryAppointmentAdapter(orders,
								QueryAppointmentActivity.this, mHandler);
					}
					lv_appointment.setAdapter(adapter);
				}
			}

			@Override
			public void onResponseEndErr(MobileOrderReq commonReq,
					MobileOrderRes commonRes, String errmsg, int responseCode) {
				ToastUtil.show(QueryAppointmentActivity.this, errmsg);
			}

			@Override
			public void onResponseEnd(MobileOrderReq commonReq,
					MobileOrderRes commonRes, boolean result, String errmsg,
					int responseCode) {
			}
		});
	}

	// 取消预约成功后(3)重新查询
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Other what values are ignored. The handler is built with the activity on the main
			// thread, so the reload runs on the UI thread.
			if (msg.what == 3) {
				queryOrders();
			}
		}
	};

	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
