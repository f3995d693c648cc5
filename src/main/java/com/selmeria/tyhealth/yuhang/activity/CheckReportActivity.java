/*
 * Fetches a patient's exam reports for a period with op 392 and shows them as an expandable list.
 * Each report is a group, and its result rows are the group's children. Caller extras flow into
 * the request, and the reportType and title fields set by a subclass decide which reports come
 * back and what heading shows. The response is flattened into maps for
 * SimpleExpandableListAdapter, and every group is opened.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.CheckReportItem;
import com.selmeria.tyhealth.yuhang.entity.CheckReportListItem;
import com.selmeria.tyhealth.yuhang.request.CheckReportReq;
import com.selmeria.tyhealth.yuhang.response.CheckReportRes;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 检查报告: the exam reports of a patient in a period (op 392), each with its rows.
 * CheckOutReportListActivity shows the lab reports the same way.
 */
public class CheckReportActivity extends FinalActivity {

	@ViewInject(id = R.id.btn_back, click = "afinalClick")
	Button btn_back;
	@ViewInject(id = R.id.tv_title)
	TextView tv_title;
	@ViewInject(id = R.id.elv_report)
	ExpandableListView elv_report;
	@ViewInject(id = R.id.tv_empty)
	TextView tv_empty;

	/** "check" exam reports, "checkout" lab reports */
	protected String reportType = "check";
	protected String title = "检查报告";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_report);
		tv_title.setText(title);
		// tv_empty shows whenever the list has no groups. That covers a failed request or a
		// response without a list, because neither of those sets an adapter.
		elv_report.setEmptyView(tv_empty);
		// The caller's name, cardNum and cxsjd extras go into the request as they are; a missing
		// extra is sent as null.
		queryReport(getIntent().getStringExtra("name"), getIntent().getStringExtra("cardNum"),
				getIntent().getStringExtra("cxsjd"));
	}

	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private void queryReport(String name, String cardNum, String cxsjd) {
		CheckReportReq req = new CheckReportReq();
		req.setName(name);
		req.setCardNum(cardNum);
		req.setCxsjd(cxsjd);
		// reportType comes from the field, so CheckOutReportListActivity gets lab reports through
		// the same path.
		req.setReportType(reportType);
		req.setOperType("392");
		GsonServlet<CheckReportReq, CheckReportRes> gServlet = new GsonServlet<CheckReportReq, CheckReportRes>(this);
		gServlet.setUrl(Config.url);
		gServlet.request(req, CheckReportRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<CheckReportReq, CheckReportRes>() {

			@Override
			public void onResponseEnd(CheckReportReq commonReq, CheckReportRes commonRes, boolean result,
					String errmsg, int responseCode) {
			}

			@Override
			public void onResponseEndSuccess(CheckReportReq commonReq, CheckReportRes commonRes,
					String errmsg, int responseCode) {
				// A success without a report list draws nothing and leaves the empty view in
				// place. An error only toasts the server's message.
				if (commonRes != null && commonRes.getReportList() != null) {
					showReports(commonRes.getReportList());
				}
			}

			@Override
			public void onResponseEndErr(CheckReportReq commonReq, CheckReportRes commonRes,
					String errmsg, int responseCode) {
				Toast.makeText(CheckReportActivity.this, errmsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** a group per report, its rows below it, all open */
	private void showReports(List<CheckReportListItem> reportList) {
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();
		for (CheckReportListItem report : reportList) {
			Map<String, String> group = new HashMap<String, String>();
			// The group header is order and date joined by two spaces, and the second line is
			// institution, department and doctor.
			group.put("title", report.getCheckOrder() + "  " + report.getReportDate());
			group.put("info", report.getJyjgName() + "  " + report.getJzDepart() + "  " + report.getJyDoctor());
			groups.add(group);
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (report.getcItems() != null) {
				for (CheckReportItem item : report.getcItems()) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("item", item.getCheckItem());
					// The value and its unit are joined by one space, e.g. "5.6" and "mmol/L" give
					// "5.6 mmol/L". A null unit leaves only the value.
					row.put("value", item.getCheckValue() + (item.getItemUnit() == null ? "" : " " + item.getItemUnit()));
					row.put("refr", item.getCheckRefr() == null ? "" : item.getCheckRefr());
					// 1 abnormal, 3 critical; 2 normal and 4 show nothing
					row.put("result", "1".equals(item.getCheckResultCode()) ? "异常"
							: "3".equals(item.getCheckResultCode()) ? "危急值" : "");
					rows.add(row);
				}
			}
			// A row list is added for every report, even an empty one, so child list i always
			// belongs to group i.
			childs.add(rows);
		}
		elv_report.setAdapter(new SimpleExpandableListAdapter(this, groups, R.layout.check_report_group,
				new String[] { "title", "info" }, new int[] { R.id.tv_report_title, R.id.tv_report_info },
				childs, R.layout.check_report_item, new String[] { "item", "value", "refr", "result" },
				new int[] { R.id.tv_item_name, R.id.tv_item_value, R.id.tv_item_refr, R.id.tv_item_result }));
		// Groups are expanded only after setAdapter, because expandGroup works on the adapter's
		// groups.
		for (int i = 0; i < groups.size(); i++) {
			elv_report.expandGroup(i);
		}
	}
}
