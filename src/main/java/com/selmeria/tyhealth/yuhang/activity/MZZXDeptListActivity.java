/*
 * Lists the departments of the hospital in Config.hosId, fetched with operation type 4, and
 * returns the tapped one to the caller with result code 2. The result carries dep_name, dep_id and
 * a rule extra that is always empty. Config.hosId must be set before this screen starts, because
 * the request reads it once, during onCreate. The search button hands off to SearcherActivity in
 * department mode and closes this screen.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.GHWPhDeptInfoAdapter;
import com.selmeria.tyhealth.yuhang.entity.DeptInfo;
import com.selmeria.tyhealth.yuhang.request.PhDeptInfoReq;
import com.selmeria.tyhealth.yuhang.response.PhDeptRes;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 门诊咨询选择科室：Config.hosId 医院的科室，点选后以结果 2 返回。
 */
public class MZZXDeptListActivity extends FinalActivity {
	@ViewInject(id = R.id.lv_deptInfo)
	ListView lv_deptInfo;
	@ViewInject(click = "afinalClick", id = R.id.btn_back)
	Button btn_back;
	@ViewInject(click = "afinalClick", id = R.id.btn_searcher)
	Button btn_searcher;

	/**
	 * Null until a successful response. Item positions index into it because the adapter is built
	 * from this same list.
	 */
	private List<DeptInfo> phDeptInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mzzx_dept_list);
		lv_deptInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DeptInfo deptInfo = phDeptInfos.get(position);
				Intent intent = new Intent();
				intent.putExtra("dep_name", deptInfo.getDept_Name());
				intent.putExtra("dep_id", deptInfo.getId());
				// a department carries no rule here
				intent.putExtra("rule", "");
				// Result code 2 marks a department pick, as distinct from the hospital list's code
				// 1. finish then returns straight to the caller.
				setResult(2, intent);
				finish();
			}
		});
		queryDept();
	}

	/**
	 * 查询医院科室(4)
	 */
	private void queryDept() {
		PhDeptInfoReq req = new PhDeptInfoReq();
		// Read only when the request is built, so a later change to Config.hosId does not refresh
		// the list shown.
		req.setHosID(Config.hosId);
		req.setOperType("4");
		GsonServlet<PhDeptInfoReq, PhDeptRes> gServlet = new GsonServlet<PhDeptInfoReq, PhDeptRes>(
				this);
		gServlet.request(req, PhDeptRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<PhDeptInfoReq, PhDeptRes>() {
			@Override
			public void onResponseEndSuccess(PhDeptInfoReq commonReq,
					PhDeptRes commonRes, String errmsg, int responseCode) {
				// A null response or list leaves phDeptInfos and the adapter as they were.
				if (commonRes != null && commonRes.getPhDeptInfos() != null) {
					phDeptInfos = commonRes.getPhDeptInfos();
					lv_deptInfo.setAdapter(new GHWPhDeptInfoAdapter(phDeptInfos,
							MZZXDeptListActivity.this, null));
				}
			}

			@Override
			public void onResponseEndErr(PhDeptInfoReq commonReq,
					PhDeptRes commonRes, String errmsg, int responseCode) {
				ToastUtil.show(MZZXDeptListActivity.this, errmsg);
			}

			@Override
			public void onResponseEnd(PhDeptInfoReq commonReq,
					PhDeptRes commonRes, boolean result, String errmsg,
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
			intent.putExtra("searcher_type", "dept");
			intent.putExtra("from_where", "from_order_dept");
			startActivity(intent);
			// This path finishes without calling setResult, so the caller receives the default
			// canceled result instead of a department.
			finish();
			break;
		}
	}
}
