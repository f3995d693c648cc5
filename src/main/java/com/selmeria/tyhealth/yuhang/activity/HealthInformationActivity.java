/*
 * Loads health articles with op 390 and lists each one by title, source and date. A tap opens the
 * full text in a dialog. The click handler indexes infoList, which is filled in the same response
 * that creates the adapter.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.HealthInfo;
import com.selmeria.tyhealth.yuhang.response.HealthInfoRes;
import com.ideal2.base.gson.CommonReq;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 健康宣教: health articles (op 390); a tap shows the article
 */
public class HealthInformationActivity extends FinalActivity {

	@ViewInject(id = R.id.btn_back, click = "afinalClick")
	Button btn_back;
	@ViewInject(id = R.id.lv_health_info)
	ListView lv_health_info;

	/**
	 * infoList stays null until a successful response. Rows appear only after it is set, so a
	 * click never reads it while it is null.
	 */
	private List<HealthInfo> infoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_information);
		lv_health_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HealthInfo info = infoList.get(position);
				// The dialog shows the article's full content, and "关闭" only dismisses it.
				new AlertDialog.Builder(HealthInformationActivity.this)
						.setTitle(info.getTitle())
						.setMessage(info.getContent())
						.setPositiveButton("关闭", null)
						.show();
			}
		});
		queryInfo();
	}

	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private void queryInfo() {
		CommonReq req = new CommonReq();
		req.setOperType("390");
		GsonServlet<CommonReq, HealthInfoRes> gServlet = new GsonServlet<CommonReq, HealthInfoRes>(this);
		gServlet.setUrl(Config.url);
		gServlet.request(req, HealthInfoRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<CommonReq, HealthInfoRes>() {

			@Override
			public void onResponseEnd(CommonReq commonReq, HealthInfoRes commonRes, boolean result,
					String errmsg, int responseCode) {
			}

			@Override
			public void onResponseEndSuccess(CommonReq commonReq, HealthInfoRes commonRes,
					String errmsg, int responseCode) {
				// A success without a list leaves the ListView with no adapter, so it stays empty.
				if (commonRes != null && commonRes.getInfoList() != null) {
					infoList = commonRes.getInfoList();
					List<Map<String, String>> data = new ArrayList<Map<String, String>>();
					for (HealthInfo info : infoList) {
						Map<String, String> row = new HashMap<String, String>();
						row.put("title", info.getTitle());
						// Source and publish date are joined by two spaces on the second line of
						// each row.
						row.put("source", info.getSource() + "  " + info.getPublishDate());
						data.add(row);
					}
					lv_health_info.setAdapter(new SimpleAdapter(HealthInformationActivity.this, data,
							R.layout.health_info_item, new String[] { "title", "source" },
							new int[] { R.id.tv_info_title, R.id.tv_info_source }));
				}
			}

			@Override
			public void onResponseEndErr(CommonReq commonReq, HealthInfoRes commonRes,
					String errmsg, int responseCode) {
				// Errors show the server's message, and the list stays as it was.
				Toast.makeText(HealthInformationActivity.this, errmsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
