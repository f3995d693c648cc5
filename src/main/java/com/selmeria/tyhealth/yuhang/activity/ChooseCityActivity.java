/*
 * A two-step area picker backed by a remote area service. On create, a list of provinces is
 * fetched into arealist. Tapping a province fetches its child areas into arealist_city. Tapping a
 * city writes Config and closes the screen. Both fetches send the same request: operation type
 * plus a parent id, with the answer's area list bound to a fresh adapter. The click listeners
 * index these fields by row position, so each list must still be the one its adapter was built
 * from.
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
import com.selmeria.tyhealth.yuhang.adapter.ChooseCityAdapter;
import com.selmeria.tyhealth.yuhang.adapter.ChooseProvinceAdapter;
import com.selmeria.tyhealth.yuhang.entity.SysAreaT;
import com.selmeria.tyhealth.yuhang.request.MobileAreaReq;
import com.selmeria.tyhealth.yuhang.response.MobileAreaRes;
import com.selmeria.wdm.tools.DataCache;
import com.ideal2.base.gson.GsonServlet;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Lets the user pick a province, then one of its cities. A city pick stores its id in
 * Config.cityId and its name in Config.cityName, broadcasts "from_chooseCity" with "cityName",
 * and closes the screen.
 */
public class ChooseCityActivity extends FinalActivity {
	/**
	 * The injection annotation routes this button's clicks to afinlaClick, where its id falls to
	 * the default branch and nothing happens.
	 */
	@ViewInject(click = "afinlaClick", id = R.id.bt_location_city)
	Button bt_location_city;
	@ViewInject(click = "afinlaClick", id = R.id.btn_selectcity)
	Button btn_selectcity;
	@ViewInject(id = R.id.lv_provincelist)
	ListView lv_provincelist;
	@ViewInject(id = R.id.lv_citylist)
	ListView lv_citylist;

	private ChooseProvinceAdapter provinceAdapter;
	/**
	 * Province rows from the last successful province response; the same list backs
	 * provinceAdapter, so a row position indexes it directly.
	 */
	private List<SysAreaT> arealist;
	/**
	 * City rows from the latest city response, indexed by lv_citylist position in the same way.
	 */
	private List<SysAreaT> arealist_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData uses the injected list views, so the layout is set first.
		setContentView(R.layout.cityinfo);
		initData();
	}

	private void initData() {
		// The query only starts the request; the lists fill later in the response callback, and
		// the listeners below are attached right away.
		queryProvince();
		lv_provincelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (arealist.size() > 0 && arealist != null) {

					SysAreaT area = arealist.get(position);
					// mark only the chosen province as selected
					for (SysAreaT sysArea : arealist) {
						// Rows are matched by name, not by position, so every row with the chosen
						// name is marked.
						if (sysArea.getAreaname().equals(area.getAreaname())) {
							sysArea.setClick(true);
						} else {
							sysArea.setClick(false);
						}
					}

					provinceAdapter.notifyDataSetChanged();
					// For these municipality names, Config.cityId is set and the city query is
					// keyed to a fixed id instead of the row's own id.
					if (area.getAreaname().equals("上海市")) {
						Config.cityId = "AB776646-799E-4A0D-BEDE-A88FC1992063";
						queryCity("AB776646-799E-4A0D-BEDE-A88FC1992063");
					} else if (area.getAreaname().equals("重庆市")) {
						Config.cityId = "858C08C9-8D62-410F-A388-E848B614BBD0";
						queryCity("858C08C9-8D62-410F-A388-E848B614BBD0");
					} else if (area.getAreaname().equals("北京市")) {
						Config.cityId = "756C92C3-A302-4DCA-A362-37EED640877F";
						queryCity("756C92C3-A302-4DCA-A362-37EED640877F");
					} else if (area.getAreaname().equals("天津市")) {
						Config.cityId = "67EFB7AF-A9D6-4088-BCE2-C294A7818AF3";
						queryCity("67EFB7AF-A9D6-4088-BCE2-C294A7818AF3");
					} else {
						// Other provinces query by their own row id and leave Config.cityId as it
						// was until a city is tapped.
						queryCity(area.getId());
					}

				}
			}
		});

		lv_citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent("from_chooseCity");
				intent.putExtra("cityName", arealist_city.get(position).getAreaname());

				// The city row's id replaces any fixed id stored during the province tap.
				Config.cityId = arealist_city.get(position).getId();
				Config.cityName = arealist_city.get(position).getAreaname();
				// Receivers registered for the "from_chooseCity" action get the chosen city name
				// before the screen closes.
				sendBroadcast(intent);

				finish();
			}
		});
	}

	// 点击事件监听
	public void afinlaClick(View v) {
		switch (v.getId()) {
		case R.id.btn_selectcity:

			finish();
			break;

		default:
			break;
		}
	}

	private void queryProvince() {

		// 设置服务器的url
		DataCache dataCache = new DataCache(this);
		// The server url is stored once here, before the first request; queryCity does not set it
		// again.
		dataCache.setUrl(Config.url);
		dataCache.commit(this);

		MobileAreaReq req = new MobileAreaReq();
		SysAreaT areaT = new SysAreaT();
		// Same request shape as queryCity, but with a fixed parent id, so the province list is the
		// set of children of that one area.
		areaT.setParentid("889022A5-2254-4572-B170-69C0E1D03B0B");
		req.setOperType("326");

		req.setArea(areaT);

		GsonServlet<MobileAreaReq, MobileAreaRes> gServlet = new GsonServlet<MobileAreaReq, MobileAreaRes>(this);
		gServlet.request(req, MobileAreaRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileAreaReq, MobileAreaRes>() {

			@Override
			public void onResponseEndSuccess(MobileAreaReq commonReq, MobileAreaRes commonRes, String errMsg,
					int responseCode) {

				// A null response leaves arealist and the adapter unset. The error callbacks are
				// empty, so a failed fetch shows no list and no message.
				if (commonRes != null) {
					arealist = commonRes.getArealist();
					provinceAdapter = new ChooseProvinceAdapter(arealist, ChooseCityActivity.this);
					lv_provincelist.setAdapter(provinceAdapter);
				}
			}

			@Override
			public void onResponseEndErr(MobileAreaReq commonReq, MobileAreaRes commonRes, String errMsg,
					int responseCode) {
			}

			@Override
			public void onResponseEnd(MobileAreaReq commonReq, MobileAreaRes commonRes, boolean isSuccess,
					String errMsg, int responseCode) {
			}
		});

	}

	private void queryCity(String id) {

		MobileAreaReq req = new MobileAreaReq();
		SysAreaT areaT = new SysAreaT();
		areaT.setParentid(id);
		req.setOperType("326");

		req.setArea(areaT);
		GsonServlet<MobileAreaReq, MobileAreaRes> gServlet = new GsonServlet<MobileAreaReq, MobileAreaRes>(this);
		gServlet.request(req, MobileAreaRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileAreaReq, MobileAreaRes>() {

			@Override
			public void onResponseEndSuccess(MobileAreaReq commonReq, MobileAreaRes commonRes, String errMsg,
					int responseCode) {

				if (commonRes != null) {
					// Each province tap replaces the city list and binds a new adapter, so earlier
					// city rows are dropped.
					arealist_city = commonRes.getArealist();
					ChooseCityAdapter adapter = new ChooseCityAdapter(ChooseCityActivity.this, arealist_city);
					lv_citylist.setAdapter(adapter);
				}
			}

			@Override
			public void onResponseEndErr(MobileAreaReq commonReq, MobileAreaRes commonRes, String errMsg,
					int responseCode) {
			}

			@Override
			public void onResponseEnd(MobileAreaReq commonReq, MobileAreaRes commonRes, boolean isSuccess,
					String errMsg, int responseCode) {
			}
		});

	}

}
