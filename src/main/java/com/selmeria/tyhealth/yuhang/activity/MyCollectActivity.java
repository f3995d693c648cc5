/*
 * Fetches the logged-in user's favorites with operation type 313 and shows each one as a name plus
 * a type label, using a SimpleAdapter row. tv_empty is registered as the list's empty view before
 * the request. It therefore shows while no adapter is set, after a failed request, and when the
 * returned list is empty. Config.phUsers must be set before this screen starts, because its id is
 * read when the request is built.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhUserFavorate;
import com.selmeria.tyhealth.yuhang.request.PhUserFavorateQueryReq;
import com.selmeria.tyhealth.yuhang.response.PhUserFavorateRes;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的收藏: the doctors and hospitals the logged-in user keeps (op 313)
 */
public class MyCollectActivity extends FinalActivity {

	@ViewInject(id = R.id.btn_back, click = "afinalClick")
	Button btn_back;
	@ViewInject(id = R.id.lv_collect)
	ListView lv_collect;
	@ViewInject(id = R.id.tv_empty)
	TextView tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect);
		// An AdapterView shows its empty view whenever its adapter is null or empty, so
		// registering it before the request covers the loading time too.
		lv_collect.setEmptyView(tv_empty);
		queryCollect();
	}

	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private void queryCollect() {
		PhUserFavorateQueryReq req = new PhUserFavorateQueryReq();
		req.setUserId(Config.phUsers.getId());
		req.setOperType("313");
		GsonServlet<PhUserFavorateQueryReq, PhUserFavorateRes> gServlet = new GsonServlet<PhUserFavorateQueryReq, PhUserFavorateRes>(
				this);
		gServlet.setUrl(Config.url);
		gServlet.request(req, PhUserFavorateRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<PhUserFavorateQueryReq, PhUserFavorateRes>() {

			@Override
			public void onResponseEnd(PhUserFavorateQueryReq commonReq, PhUserFavorateRes commonRes, boolean result,
					String errmsg, int responseCode) {
			}

			@Override
			public void onResponseEndSuccess(PhUserFavorateQueryReq commonReq, PhUserFavorateRes commonRes,
					String errmsg, int responseCode) {
				// A null response or list leaves no adapter, so the empty view stays visible.
				if (commonRes != null && commonRes.getFavorateList() != null) {
					showList(commonRes.getFavorateList());
				}
			}

			@Override
			public void onResponseEndErr(PhUserFavorateQueryReq commonReq, PhUserFavorateRes commonRes,
					String errmsg, int responseCode) {
				Toast.makeText(MyCollectActivity.this, errmsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showList(List<PhUserFavorate> favorateList) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (PhUserFavorate favorate : favorateList) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", favorate.getFavorateName());
			// Only the exact string "1" gives 医生; any other value, including "2" or null, gives
			// 医院. Calling equals on the literal keeps a null type from throwing.
			row.put("type", "1".equals(favorate.getFavorateType()) ? "医生" : "医院");
			data.add(row);
		}
		// The from keys map by position onto the view ids, so "name" goes to tv_collect_name and
		// "type" goes to tv_collect_type.
		lv_collect.setAdapter(new SimpleAdapter(this, data, R.layout.collect_item,
				new String[] { "name", "type" }, new int[] { R.id.tv_collect_name, R.id.tv_collect_type }));
	}
}
