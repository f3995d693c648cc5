/*
 * Searches hospitals, departments or doctors by the typed name; the searcher_type extra picks the
 * kind, and any value other than "hospital" or "dept" means doctors. The search button runs the
 * matching query. Its success callback replaces the matching list field and sets a fresh adapter
 * on the shared ListView, and the row click indexes that same field. A picked hospital or
 * department is either broadcast back, after which this screen closes, or written into Config
 * before the next screen opens. A picked doctor goes to
 * ComprehensiveQueryActivity.sendDoctorDetail. queryDept and queryDoctor read Config.hosId, so a
 * hospital picked earlier narrows later searches.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.ComplaintHospitalListAdapter;
import com.selmeria.tyhealth.yuhang.adapter.ComprehensiveQueryAdapter;
import com.selmeria.tyhealth.yuhang.adapter.PhDoctorAdapter;
import com.selmeria.tyhealth.yuhang.entity.MobileQueryDeptOrDoctorInfo;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorInfo;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;
import com.selmeria.tyhealth.yuhang.request.MobileHospitalInfoReq;
import com.selmeria.tyhealth.yuhang.request.MobileQueryDeptOrDoctorReq;
import com.selmeria.tyhealth.yuhang.request.PhDoctorReq;
import com.selmeria.tyhealth.yuhang.response.MobileHospitalListRes;
import com.selmeria.tyhealth.yuhang.response.MobileQueryDeptOrDoctorRes;
import com.selmeria.tyhealth.yuhang.response.PhDoctorRes;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 搜索：按"searcher_type"搜医院(hospital)、科室(dept)或医生(doctor)。
 * "from_where"为from_order_hospital/from_order_dept时把选中项广播给门诊咨询后关闭。
 */
public class SearcherActivity extends FinalActivity {
	@ViewInject(id = R.id.btn_back, click = "afinalClick")
	Button btn_back;
	@ViewInject(id = R.id.top_title)
	TextView top_title;
	@ViewInject(id = R.id.et_seacher)
	EditText et_seacher;
	@ViewInject(id = R.id.btn_searcher, click = "afinalClick")
	Button btn_searcher;
	@ViewInject(id = R.id.lv_searchlist)
	ListView lv_searchlist;

	/**
	 * Read once in onCreate and used by the title, the search button and the row click, so all
	 * three agree on which list is shown.
	 */
	private String searcher_type;
	private String from_where;
	/**
	 * Passed unchanged to DepCityActivity after a department pick.
	 */
	private String fromGH;
	/**
	 * When non-null, a hospital pick opens GHWHospitalDeptListActivity instead of
	 * PhDoctorActivity. It is forwarded as an extra in both cases.
	 */
	private String orderType;
	/**
	 * Each list is replaced by its own query's response. Only the one matching searcher_type is
	 * filled, and the row click looks up positions in it.
	 */
	private List<PhHospitalInfo> hospitals = new ArrayList<PhHospitalInfo>();
	private List<MobileQueryDeptOrDoctorInfo> depts = new ArrayList<MobileQueryDeptOrDoctorInfo>();
	private List<PhDoctorInfo> doctors = new ArrayList<PhDoctorInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searcher);
		searcher_type = getIntent().getStringExtra("searcher_type");
		from_where = getIntent().getStringExtra("from_where");
		fromGH = getIntent().getStringExtra("fromGH");
		orderType = getIntent().getStringExtra("orderType");
		if ("hospital".equals(searcher_type)) {
			top_title.setText("搜索医院");
		} else if ("dept".equals(searcher_type)) {
			top_title.setText("搜索科室");
		} else {
			top_title.setText("搜索医生");
		}
		// The adapter is built from the same list reference this click reads, so the clicked
		// position always matches the row shown.
		lv_searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ("hospital".equals(searcher_type)) {
					onHospitalClick(hospitals.get(position));
				} else if ("dept".equals(searcher_type)) {
					onDeptClick(depts.get(position));
				} else {
					ComprehensiveQueryActivity.sendDoctorDetail(SearcherActivity.this, doctors.get(position));
				}
			}
		});
	}

	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_searcher:
			// There is no empty check, so a blank name is sent to the server as is.
			String name = et_seacher.getText().toString().trim();
			if ("hospital".equals(searcher_type)) {
				queryHospital(name);
			} else if ("dept".equals(searcher_type)) {
				queryDept(name);
			} else {
				queryDoctor(name);
			}
			break;
		}
	}

	private void onHospitalClick(PhHospitalInfo info) {
		// The "searcher_hospital" broadcast carries hos_name and hos_id to any receiver registered
		// for that action. finish() then returns to that screen.
		if ("from_order_hospital".equals(from_where)) {
			Intent intent = new Intent("searcher_hospital");
			intent.putExtra("hos_name", info.getHospName());
			intent.putExtra("hos_id", info.getId());
			sendBroadcast(intent);
			finish();
		} else {
			// Makes the picked hospital the current one and clears Config.deptId, so no department
			// from a previous hospital stays selected. Later department and doctor searches filter
			// by this hosId.
			Config.hosId = info.getId();
			Config.hosName = info.getHospName();
			Config.deptId = "";
			// 挂号预约中搜到的医院进入其挂号科室
			Intent intent = new Intent(this, orderType != null ? GHWHospitalDeptListActivity.class
					: PhDoctorActivity.class);
			intent.putExtra("orderType", orderType);
			startActivity(intent);
		}
	}

	private void onDeptClick(MobileQueryDeptOrDoctorInfo info) {
		if ("from_order_dept".equals(from_where)) {
			// 搜索结果不带排班规则
			Intent intent = new Intent("searcher_dept");
			intent.putExtra("dep_name", info.getName());
			intent.putExtra("dep_id", info.getId());
			intent.putExtra("rule", "");
			sendBroadcast(intent);
			finish();
		} else {
			// The department id goes both into Config.deptId and into the dept_id extra before
			// DepCityActivity starts.
			Intent intent = new Intent(this, DepCityActivity.class);
			intent.putExtra("dept_id", info.getId());
			intent.putExtra("fromGH", fromGH);
			intent.putExtra("orderType", orderType);
			Config.deptId = info.getId();
			startActivity(intent);
		}
	}

	/**
	 * 按名称查医院(323)
	 */
	private void queryHospital(String name) {
		// The name is sent inside a PhHospitalInfo whose only field set is hospName.
		MobileHospitalInfoReq req = new MobileHospitalInfoReq();
		PhHospitalInfo info = new PhHospitalInfo();
		info.setHospName(name);
		req.setPhHospitalInfo(info);
		req.setOperType("323");
		GsonServlet<MobileHospitalInfoReq, MobileHospitalListRes> gServlet = new GsonServlet<MobileHospitalInfoReq, MobileHospitalListRes>(
				this);
		gServlet.request(req, MobileHospitalListRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileHospitalInfoReq, MobileHospitalListRes>() {
			@Override
			public void onResponseEndSuccess(MobileHospitalInfoReq commonReq,
					MobileHospitalListRes commonRes, String errmsg, int responseCode) {
				// A null response or null list keeps the old rows and shows nothing. An empty list
				// clears the rows and shows the no-data toast.
				if (commonRes != null && commonRes.getHostpitalInfoList() != null) {
					hospitals = commonRes.getHostpitalInfoList();
					lv_searchlist.setAdapter(new ComplaintHospitalListAdapter(hospitals,
							SearcherActivity.this));
					if (hospitals.size() == 0) {
						ToastUtil.show(SearcherActivity.this, "未查询到相对应的数据");
					}
				}
			}

			@Override
			public void onResponseEndErr(MobileHospitalInfoReq commonReq,
					MobileHospitalListRes commonRes, String errmsg, int responseCode) {
				// On an error, only errmsg is shown; the list keeps its previous rows.
				ToastUtil.show(SearcherActivity.this, errmsg);
			}

			@Override
			public void onResponseEnd(MobileHospitalInfoReq commonReq,
					MobileHospitalListRes commonRes, boolean result, String errmsg,
					int responseCode) {
			}
		});
	}

	/**
	 * 按名称查科室(385)，只留本医院的科室
	 */
	private void queryDept(String name) {
		MobileQueryDeptOrDoctorReq req = new MobileQueryDeptOrDoctorReq();
		req.setName(name);
		req.setOperType("385");
		GsonServlet<MobileQueryDeptOrDoctorReq, MobileQueryDeptOrDoctorRes> gServlet = new GsonServlet<MobileQueryDeptOrDoctorReq, MobileQueryDeptOrDoctorRes>(
				this);
		gServlet.request(req, MobileQueryDeptOrDoctorRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileQueryDeptOrDoctorReq, MobileQueryDeptOrDoctorRes>() {
			@Override
			public void onResponseEndSuccess(MobileQueryDeptOrDoctorReq commonReq,
					MobileQueryDeptOrDoctorRes commonRes, String errmsg, int responseCode) {
				if (commonRes != null && commonRes.getList() != null) {
					// Builds a fresh list instead of filling the old one, so the adapter and the
					// click handler switch to it together.
					depts = new ArrayList<MobileQueryDeptOrDoctorInfo>();
					for (MobileQueryDeptOrDoctorInfo info : commonRes.getList()) {
						// Keeps only type "2" entries and, when Config.hosId is set, only those
						// whose hospId equals it. With no current hospital, every type "2" entry
						// passes. Example: with hosId "12", {type "2", hospId "12"} is kept, while
						// {type "2", hospId "7"} and any type "1" entry are dropped.
						if ("2".equals(info.getType())
								&& (TextUtils.isEmpty(Config.hosId) || Config.hosId.equals(info.getHospId()))) {
							depts.add(info);
						}
					}
					lv_searchlist.setAdapter(new ComprehensiveQueryAdapter(
							SearcherActivity.this, depts));
					// Checks the filtered count, so a search whose hits all belong to other
					// hospitals also shows the no-data toast.
					if (depts.size() == 0) {
						ToastUtil.show(SearcherActivity.this, "未查询到相对应的数据");
					}
				}
			}

			@Override
			public void onResponseEndErr(MobileQueryDeptOrDoctorReq commonReq,
					MobileQueryDeptOrDoctorRes commonRes, String errmsg, int responseCode) {
				ToastUtil.show(SearcherActivity.this, errmsg);
			}

			@Override
			public void onResponseEnd(MobileQueryDeptOrDoctorReq commonReq,
					MobileQueryDeptOrDoctorRes commonRes, boolean result, String errmsg,
					int responseCode) {
			}
		});
	}

	/**
	 * 按姓名查本医院的医生(5)
	 */
	private void queryDoctor(String name) {
		PhDoctorReq req = new PhDoctorReq();
		// The doctor search uses Config.hosId as it stands at the moment the search button is
		// pressed.
		req.setHosID(Config.hosId);
		req.setDocName(name);
		req.setOperType("5");
		GsonServlet<PhDoctorReq, PhDoctorRes> gServlet = new GsonServlet<PhDoctorReq, PhDoctorRes>(
				this);
		gServlet.request(req, PhDoctorRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<PhDoctorReq, PhDoctorRes>() {
			@Override
			public void onResponseEndSuccess(PhDoctorReq commonReq,
					PhDoctorRes commonRes, String errmsg, int responseCode) {
				// Handled like the hospital result: a null response keeps the old rows, and an
				// empty list clears them and shows the no-data toast.
				if (commonRes != null && commonRes.getPhDoctorInfos() != null) {
					doctors = commonRes.getPhDoctorInfos();
					lv_searchlist.setAdapter(new PhDoctorAdapter(SearcherActivity.this,
							doctors));
					if (doctors.size() == 0) {
						ToastUtil.show(SearcherActivity.this, "未查询到相对应的数据");
					}
				}
			}

			@Override
			public void onResponseEndErr(PhDoctorReq commonReq,
					PhDoctorRes commonRes, String errmsg, int responseCode) {
				ToastUtil.show(SearcherActivity.this, errmsg);
			}

			@Override
			public void onResponseEnd(PhDoctorReq commonReq,
					PhDoctorRes commonRes, boolean result, String errmsg,
					int responseCode) {
			}
		});
	}
}
