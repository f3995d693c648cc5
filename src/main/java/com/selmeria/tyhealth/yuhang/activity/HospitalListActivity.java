/*
 * Lists the hospitals fetched with operation type 323 and handles picking one in two modes, chosen
 * by whether the "from_order" extra is present. In picking mode a tap returns the hospital name
 * and id with result code 1 and closes the screen. Otherwise the tap writes the hospital into the
 * shared Config fields and opens PhDoctorActivity. The search button opens SearcherActivity for
 * hospitals and forwards orderType; in picking mode it also closes this screen. Item taps index
 * into hospitals, which is the same list the adapter is built from.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.ComplaintHospitalListAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;
import com.selmeria.tyhealth.yuhang.request.MobileHospitalInfoReq;
import com.selmeria.tyhealth.yuhang.response.MobileHospitalListRes;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.selmeria.wdm.tools.DataCache;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 按医院找专家：医院列表及专家人数。带"from_order"时为门诊咨询选择医院，返回结果码1。
 */
public class HospitalListActivity extends FinalActivity {
	@ViewInject(id = R.id.btn_back, click = "afinalClick")
	Button btn_back;
	@ViewInject(id = R.id.top_title)
	TextView top_title;
	@ViewInject(id = R.id.btn_searcher, click = "afinalClick")
	Button btn_searcher;
	@ViewInject(id = R.id.lv_hospitallist)
	ListView lv_hospitallist;

	/**
	 * Starts empty and is replaced wholesale on a successful response. The adapter receives this
	 * same instance, so a list position is directly an index here.
	 */
	protected List<PhHospitalInfo> hospitals = new ArrayList<PhHospitalInfo>();
	/**
	 * Only null versus non-null is ever tested; the string's value is never read.
	 */
	private String from_order;
	/**
	 * Nothing in this class assigns it; it is only passed on as an extra to the search screen.
	 */
	protected String orderType; // 挂号预约时为"1"，搜索到的医院进入其挂号科室

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_list);
		from_order = getIntent().getStringExtra("from_order");
		lv_hospitallist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Safe to index only because the adapter shows exactly this list; a row count from
				// any other list would break the mapping.
				onHospitalClick(hospitals.get(position));
			}
		});
		queryHospital();
	}

	/**
	 * 点击某个医院
	 */
	protected void onHospitalClick(PhHospitalInfo info) {
		if (from_order != null) {
			Intent data = new Intent();
			data.putExtra("hos_name", info.getHospName());
			data.putExtra("hos_id", info.getId());
			// The caller gets hos_name and hos_id under result code 1, and finish returns control
			// to it immediately.
			setResult(1, data);
			finish();
		} else {
			// The shared Config fields are set before PhDoctorActivity starts. deptId is reset so
			// no department from an earlier choice stays paired with the new hospital id.
			Config.hosId = info.getId();
			Config.hosName = info.getHospName();
			Config.deptId = "";
			startActivity(new Intent(this, PhDoctorActivity.class));
		}
	}

	/**
	 * 查询医院列表(323)
	 */
	protected void queryHospital() {
		// The servlet below is given no url of its own; this DataCache is set to Config.url and
		// committed before the request is made.
		DataCache dc = new DataCache(this);
		dc.setUrl(Config.url);
		dc.commit(this);
		MobileHospitalInfoReq req = new MobileHospitalInfoReq();
		// An empty PhHospitalInfo is sent, so no filter field is set by this code.
		req.setPhHospitalInfo(new PhHospitalInfo());
		req.setOperType("323");
		GsonServlet<MobileHospitalInfoReq, MobileHospitalListRes> gServlet = new GsonServlet<MobileHospitalInfoReq, MobileHospitalListRes>(
				this);
		gServlet.request(req, MobileHospitalListRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileHospitalInfoReq, MobileHospitalListRes>() {
			@Override
			public void onResponseEndSuccess(MobileHospitalInfoReq commonReq,
					MobileHospitalListRes commonRes, String errmsg, int responseCode) {
				// A null response or list keeps the previous hospitals and adapter unchanged.
				if (commonRes != null && commonRes.getHostpitalInfoList() != null) {
					hospitals = commonRes.getHostpitalInfoList();
					lv_hospitallist.setAdapter(new ComplaintHospitalListAdapter(
							hospitals, HospitalListActivity.this));
				}
			}

			@Override
			public void onResponseEndErr(MobileHospitalInfoReq commonReq,
					MobileHospitalListRes commonRes, String errmsg, int responseCode) {
				ToastUtil.show(HospitalListActivity.this, errmsg);
			}

			@Override
			public void onResponseEnd(MobileHospitalInfoReq commonReq,
					MobileHospitalListRes commonRes, boolean result, String errmsg,
					int responseCode) {
			}
		});
	}

	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_searcher:
			Intent intent = new Intent(this, SearcherActivity.class);
			intent.putExtra("searcher_type", "hospital");
			intent.putExtra("orderType", orderType);
			if (from_order != null) {
				intent.putExtra("from_where", "from_order_hospital");
				startActivity(intent);
				// This screen finishes without calling setResult, so its caller receives the
				// default canceled result rather than code 1.
				finish();
			} else {
				startActivity(intent);
			}
			break;
		}
	}
}
