/*
 * Lists the registrable departments of the hospital in Config.hosId, with a tab toggle between the
 * two department kinds and a link to department search. queryData sends the request through
 * GsonServlet. The success callback posts the list to mHandler, which builds a new adapter each
 * time. Tapping a row records the department in Config.deptId and opens either the doctor list or
 * the city selection screen, depending on the department's service number.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.GHWPhDeptInfoAdapter;
import com.selmeria.tyhealth.yuhang.entity.DeptInfo;
import com.selmeria.tyhealth.yuhang.request.PhDeptInfoReq;
import com.selmeria.tyhealth.yuhang.response.PhDeptRes;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 医院检索科室信息详情列表
 */
public class GHWHospitalDeptListActivity extends FinalActivity {
	@ViewInject(id = R.id.lv_deptInfo)
	ListView lv_deptInfo;
	@ViewInject(click = "onMyClick", id = R.id.btn_back)
	Button btn_back;
	@ViewInject(click = "onMyClick", id = R.id.btn_featuredept)
	Button btn_featuredept;
	@ViewInject(click = "onMyClick", id = R.id.btn_commondept)
	Button btn_commondept;
	@ViewInject(click = "onMyClick", id = R.id.btn_searcher)
	Button btn_searcher;

	/**
	 * Holds the last non-empty result and is used to resolve row taps; an empty response does not
	 * replace it.
	 */
	private List<DeptInfo> phDeptInfos;
	private GHWPhDeptInfoAdapter adapter;
	/**
	 * Received from the caller and only forwarded to DepCityActivity and SearcherActivity.
	 */
	private String orderType;

	private String from_order;
	private  boolean flag  = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ghw_hospital_deptinfo_list);
		orderType = getIntent().getStringExtra("orderType");
		// Opens on the common-department tab ("2"); the featured tab uses "1".
		queryData("2");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 详细列表
		lv_deptInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// The row index maps directly into phDeptInfos because the adapter is built from
				// the same list.
				DeptInfo deptInfo = phDeptInfos.get(index);
				
				String deptServiceNum = deptInfo.getDeptServiceNum();
				
				Intent intent = null;
				// A service number of "0" goes straight to the doctors of the department. Any
				// other value, including null, goes to DepCityActivity with orderType.
				if("0".equals(deptServiceNum)){
					intent  = new Intent(GHWHospitalDeptListActivity.this,
							PhDoctorActivity.class);
					intent.putExtra("fromGH", "fromGH");
				}else{
					intent  = new Intent(GHWHospitalDeptListActivity.this,
							DepCityActivity.class);
					intent.putExtra("fromGH", "fromGH");
					intent.putExtra("orderType", orderType);
				}
				intent.putExtra("dept_id", deptInfo.getId());
				// Also stored globally so that later screens can read the department without the
				// extra.
				Config.deptId = deptInfo.getId();
				startActivity(intent);
			}
		});
	}

	public void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			GHWHospitalDeptListActivity.this.finish();
			break;
		case R.id.btn_featuredept:
			btn_featuredept.setBackgroundResource(R.drawable.tyhealth_tableft_down);
			btn_commondept.setBackgroundResource(R.drawable.tyhealth_tabright_up);
			queryData("1");
			break;
		case R.id.btn_commondept:
			btn_featuredept.setBackgroundResource(R.drawable.tyhealth_tableft_up);
			btn_commondept.setBackgroundResource(R.drawable.tyhealth_tabright_down);
			queryData("2");
			break;
		case R.id.btn_searcher:
			Intent intent  = new Intent(GHWHospitalDeptListActivity.this,
					SearcherActivity.class);
			intent.putExtra("searcher_type","dept");
			intent.putExtra("fromGH", "fromGH");
			intent.putExtra("orderType", orderType);
			startActivity(intent);
			// This list closes once the search screen starts, so going back from search skips it.
			GHWHospitalDeptListActivity.this.finish();
			break;
		}
	}

	private void queryData(String isFeaturedept) {
		// Without a hospital id no request is made, and the list keeps whatever it showed before.
		if(Config.hosId == null || "".equals(Config.hosId)){
			Toast.makeText(this, "医院Id不能为空", Toast.LENGTH_LONG).show();
		}else{
			PhDeptInfoReq deptReq = new PhDeptInfoReq();
			deptReq.setHosID(Config.hosId);
			deptReq.setPageSize("");
			deptReq.setPageIndex("");
			// Only registrable departments are requested; the empty page size and index are sent
			// as blank strings.
			deptReq.setIsRegist("1");
			deptReq.setIsFeatureDept(isFeaturedept);
			deptReq.setOperType("4");

			GsonServlet<PhDeptInfoReq, PhDeptRes> gServlet = new GsonServlet<PhDeptInfoReq, PhDeptRes>(
					this);
			gServlet.request(deptReq, PhDeptRes.class);
			gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<PhDeptInfoReq, PhDeptRes>() {
				@Override
				public void onResponseEnd(PhDeptInfoReq commonReq, PhDeptRes commonRes,
						boolean result, String errmsg, int responseCode) {

				}

				@Override
				public void onResponseEndSuccess(PhDeptInfoReq commonReq,
						PhDeptRes commonRes, String errmsg, int responseCode) {
					// The list is handed to mHandler with what 0; an empty response still posts an
					// empty list, so the previous rows are cleared.
					Message msg = new Message();
					if (commonRes != null
							&& commonRes.getPhDeptInfos() != null
							&& commonRes.getPhDeptInfos().size() > 0) {
						phDeptInfos = commonRes.getPhDeptInfos();
						msg.obj = phDeptInfos;
					} else {
						msg.obj = new ArrayList<DeptInfo>();
						Toast.makeText(getApplicationContext(), "数据为空", Toast.LENGTH_SHORT)
								.show();
					}
					msg.what = 0;
					mHandler.sendMessage(msg);

				}

				@Override
				public void onResponseEndErr(PhDeptInfoReq commonReq,
						PhDeptRes commonRes, String errmsg, int responseCode) {
					Toast.makeText(getApplicationContext(), errmsg, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}

	/**
	 * Case 0 replaces the whole adapter with the posted list; other message codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				List<DeptInfo> deptinfolist = (List<DeptInfo>) msg.obj;
				adapter = new GHWPhDeptInfoAdapter(deptinfolist,
						GHWHospitalDeptListActivity.this, null);
				lv_deptInfo.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};
}
