/*
 * Asks the server (operation type 344) for hospitals within a distance of 10.0 of a point passed
 * in the hospgeoLat and hospgeoLng extras. Each returned PhHospitalInfo becomes an AMap PoiItem
 * carrying its id, position, name, address, first phone number and straight-line distance from
 * that point. The items keep the server's order and are handed to SearchHospitalApapter. A failure
 * shows a fixed busy message rather than the server's errmsg.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.ideal2.base.gson.GsonServlet;
import com.ideal2.base.gson.GsonServlet.OnResponseEndListening;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.SearchHospitalApapter;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;
import com.selmeria.tyhealth.yuhang.request.MobileHospitalInfoReq;
import com.selmeria.tyhealth.yuhang.response.MobileHospitalListRes;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

//周边搜索：某点附近的医院
public class PoiSearchActivity extends Activity {

	private ListView lvPoiSearch;
	/**
	 * Both default to 0 when the extra is absent. The request and the distance calculation both
	 * use these same values.
	 */
	private double geoLat;
	private double geoLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poisearch);
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvPoiSearch = (ListView) findViewById(R.id.lv_poisearch);
		geoLat = getIntent().getDoubleExtra("hospgeoLat", 0d);
		geoLng = getIntent().getDoubleExtra("hospgeoLng", 0d);
		searchHospital();
	}

	/** 查询该点附近的医院 */
	private void searchHospital() {
		MobileHospitalInfoReq req = new MobileHospitalInfoReq();
		req.setOperType("344");
		req.setLatitude(geoLat);
		req.setLongitude(geoLng);
		req.setDistance(10.0);
		GsonServlet<MobileHospitalInfoReq, MobileHospitalListRes> gsServlet = new GsonServlet<MobileHospitalInfoReq, MobileHospitalListRes>(
				this);
		gsServlet.setUrl(Config.url);
		gsServlet.request(req, MobileHospitalListRes.class);
		gsServlet
				.setOnResponseEndListening(new OnResponseEndListening<MobileHospitalInfoReq, MobileHospitalListRes>() {

					@Override
					public void onResponseEnd(MobileHospitalInfoReq commonReq,
							MobileHospitalListRes commonRes, boolean result,
							String errmsg, int responseCode) {
					}

					@Override
					public void onResponseEndSuccess(
							MobileHospitalInfoReq commonReq,
							MobileHospitalListRes commonRes, String errmsg,
							int responseCode) {
						// This is the same point sent in the request, so each item's distance is
						// measured from the search center.
						LatLng center = new LatLng(geoLat, geoLng);
						List<PoiItem> poiItems = new ArrayList<PoiItem>();
						for (PhHospitalInfo h : commonRes.getHostpitalInfoList()) {
							PoiItem item = new PoiItem(h.getId(), new LatLonPoint(
									h.getLatitude(), h.getLongitude()),
									h.getHospName(), h.getHospAdd());
							item.setTel(h.getTel1());
							// Meters truncated to an int; for example, 850.7 m becomes 850.
							item.setDistance((int) AMapUtils.calculateLineDistance(
									center, new LatLng(h.getLatitude(), h.getLongitude())));
							poiItems.add(item);
						}
						lvPoiSearch.setAdapter(new SearchHospitalApapter(
								PoiSearchActivity.this, poiItems));
					}

					@Override
					public void onResponseEndErr(MobileHospitalInfoReq commonReq,
							MobileHospitalListRes commonRes, String errmsg,
							int responseCode) {
						// The server's errmsg is ignored here; every failure shows this same text.
						ToastUtil.show(PoiSearchActivity.this, "系统繁忙,请稍候再试...");
					}
				});
	}
}
