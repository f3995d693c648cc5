/*
 * Fetches the medical institution list with operation type 391 and shows it in an expandable list
 * with one group per hospital grade. onCreate starts the request. On success the callback passes
 * the list to showGroups, which sorts each institution by the first character of its level and
 * gives the adapter two parallel lists: group labels and child lists. A failure only toasts the
 * server's message. A null response or null list leaves the view without an adapter, and an empty
 * list yields an adapter with no groups.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.WSZYGKExpandableListAdapter;
import com.selmeria.tyhealth.yuhang.entity.MedicalInstInfo;
import com.selmeria.tyhealth.yuhang.response.MedicalInstRes;
import com.ideal2.base.gson.CommonReq;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 卫生资源: the medical institutions grouped by grade (op 391)
 */
public class HealthResourcesActivity extends FinalActivity {

	@ViewInject(id = R.id.btn_back, click = "afinalClick")
	Button btn_back;
	@ViewInject(id = R.id.elv_health_resources)
	ExpandableListView elv_health_resources;

	/** groups by the first digit of a two-digit mech_level */
	private String[] grades = { "3", "2", "1", "" };
	private String[] gradeNames = { "三级医院", "二级医院", "一级医院", "其他机构" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_resources);
		queryMedicalInst();
	}

	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private void queryMedicalInst() {
		CommonReq req = new CommonReq();
		req.setOperType("391");
		GsonServlet<CommonReq, MedicalInstRes> gServlet = new GsonServlet<CommonReq, MedicalInstRes>(this);
		gServlet.setUrl(Config.url);
		gServlet.request(req, MedicalInstRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<CommonReq, MedicalInstRes>() {

			@Override
			public void onResponseEnd(CommonReq commonReq, MedicalInstRes commonRes, boolean result,
					String errmsg, int responseCode) {
			}

			@Override
			public void onResponseEndSuccess(CommonReq commonReq, MedicalInstRes commonRes,
					String errmsg, int responseCode) {
				if (commonRes != null && commonRes.getMechList() != null) {
					showGroups(commonRes.getMechList());
				}
			}

			@Override
			public void onResponseEndErr(CommonReq commonReq, MedicalInstRes commonRes,
					String errmsg, int responseCode) {
				Toast.makeText(HealthResourcesActivity.this, errmsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** one group "name-count" per grade that has institutions */
	private void showGroups(List<MedicalInstInfo> mechList) {
		List<String> group = new ArrayList<String>();
		List<List<MedicalInstInfo>> childs = new ArrayList<List<MedicalInstInfo>>();
		// Each grade scans the whole list once, so there are four passes in total. An institution
		// lands in at most one group because its derived grade can equal only one entry.
		for (int i = 0; i < grades.length; i++) {
			List<MedicalInstInfo> child = new ArrayList<MedicalInstInfo>();
			for (MedicalInstInfo info : mechList) {
				// "31" is grade 3 (三级甲等); one-digit levels (4, 5, 6) have no grade
				String level = info.getMech_level();
				// Any length other than 2 gives the empty grade, so "100" and "5" both go to 其他机构,
				// while "21" gives "2" and goes to 二级医院.
				String grade = level.length() == 2 ? level.substring(0, 1) : "";
				if (grade.equals(grades[i])) {
					child.add(info);
				}
			}
			// Grades with no institutions add neither a label nor a child list, so group and
			// childs stay the same length and aligned by index. For example, four grade-2
			// institutions give the label "二级医院-4".
			if (child.size() > 0) {
				group.add(gradeNames[i] + "-" + child.size());
				childs.add(child);
			}
		}
		// The adapter reads group.get(i) as the header of childs.get(i), which relies on the
		// paired adds above.
		elv_health_resources.setAdapter(new WSZYGKExpandableListAdapter(this, group, childs));
	}
}
