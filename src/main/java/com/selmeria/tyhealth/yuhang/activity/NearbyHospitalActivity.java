/*
 * Shows hospitals near the user as a list and on an AMap 2D map. onCreate takes coordinates from
 * Config, replacing zero values with fixed defaults, builds the views and sends a hospital query.
 * A successful response stores hostpitalInfoList and posts POISEARCH_LIST, and the handler then
 * fills the ListView. Opening the map tab creates the map once and posts message 4 after two
 * seconds; that leads through initData and message 0 to showPoiItem, which redraws one marker per
 * hospital into marker_list. Tapping a row or a marker fills the detail panel and points the
 * navigation and nearby-search buttons at that place.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.NearbyHospitalAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;
import com.selmeria.tyhealth.yuhang.request.MobileHospitalInfoReq;
import com.selmeria.tyhealth.yuhang.response.MobileHospitalListRes;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;
import com.ideal2.base.gson.GsonServlet.OnResponseEndListening;

import java.util.ArrayList;
import java.util.List;

//查询附近医院
public class NearbyHospitalActivity extends FragmentActivity implements
		OnMarkerClickListener,InfoWindowAdapter{

	/**
	 * Created lazily on the first showProgressDialog call and reused after that.
	 */
	private ProgressDialog progDialog = null;// 进度框
	
	private Button btnHospitallist;
	private Button btnMap;
	private LinearLayout ll_list;
	private LinearLayout ll_map;	
	private LinearLayout ll_xldh;
	private LinearLayout ll_zbdh;
	private TextView tvHospName;
	private TextView tvHospAdd;
	private TextView tvHospLevel;
	private TextView tvHospPhone;
	private TextView tvDistance;
	
	private ListView lvpoisercher;// 医院列表控件
	/**
	 * Null until the query succeeds; after addMarkers, index i here and in marker_list refer to
	 * the same hospital.
	 */
	private List<PhHospitalInfo> hostpitalInfoList;// poi数据
	/**
	 * Set in onCreate and never zero afterwards; init still requires both to be non-null and
	 * non-zero before it builds the map.
	 */
	private Double localLat;
	private Double localLng;

	private AMap aMap;
	private Marker locationMarker;

	/**
	 * Handler code meaning the hospital list has arrived and can be bound to the ListView.
	 */
	private final int POISEARCH_LIST = 1;
	/**
	 * One marker per hospital, in list order; empty until showPoiItem has run, which makes the
	 * row-click handler fall back to a single marker.
	 */
	private List<Marker> marker_list;
	
	boolean isSuccess = false;

	/**
	 * Built during construction on the main thread, so its messages run there: 0 draws markers,
	 * POISEARCH_LIST binds the list, 4 starts the marker pass.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 comes from the background thread in initData; runOnUiThread brings
			// showPoiItem back to the UI thread, where the map calls must run.
			if(msg.what == 0){
				if (hostpitalInfoList != null) {
					// 展示poi信息
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showPoiItem();
								}
							});
						}
					}).start();
				}
			}else if (msg.what == POISEARCH_LIST) {
				// A null or empty result leaves any earlier adapter in place, so the list shows no
				// change.
				if (hostpitalInfoList != null && hostpitalInfoList.size() > 0) {
					NearbyHospitalAdapter nearByAdapter = new NearbyHospitalAdapter(
							NearbyHospitalActivity.this, hostpitalInfoList);
					lvpoisercher.setAdapter(nearByAdapter);
					
				}
			} else if (msg.what == 4) {
				// Message 4 arrives two seconds after the map tab is tapped and starts the
				// visibility check that leads to showPoiItem.
				isSuccess = true;
				initData();
			}
		}
	};




	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_nearbyhospital);
		marker_list = new ArrayList<Marker>();
		localLat = Config.latitude;// 30.406048
		localLng =Config.longitude;// 120.313827
		// A zero coordinate is taken to mean no position; both values then default to a fixed
		// point so the query and the map always have a centre.
		if (localLat == 0d) {
			localLat = 30.406048;
		}
		if (localLng == 0d) {
			localLng = 120.313827;
		}
		// Views are bound before the query so the handler can find lvpoisercher when the response
		// arrives.
		initView();
		queryNearbyHospital();

	}

	private void initView() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ll_list = (LinearLayout) findViewById(R.id.ll_list);
		ll_map = (LinearLayout) findViewById(R.id.ll_map);
		ll_xldh = (LinearLayout)findViewById(R.id.ll_xldh);
		ll_zbdh = (LinearLayout)findViewById(R.id.ll_zbdh);
		
		btnHospitallist = (Button) findViewById(R.id.btn_nearbyhosptial_left);
		btnMap = (Button) findViewById(R.id.btn_nearbyhosptial_right);

		btnHospitallist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnHospitallist
						.setBackgroundResource(R.drawable.tyhealth_tableft_down);
				btnMap.setBackgroundResource(R.drawable.tyhealth_tabright_up);

				ll_list.setVisibility(View.VISIBLE);
				ll_map.setVisibility(View.GONE);
				
				
			}
		});

		btnMap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnHospitallist
						.setBackgroundResource(R.drawable.tyhealth_tableft_up);
				btnMap.setBackgroundResource(R.drawable.tyhealth_tabright_down);

				ll_list.setVisibility(View.GONE);
				ll_map.setVisibility(View.VISIBLE);

				// init builds the map only on the first tap. Each tap schedules another marker
				// pass, but showPoiItem clears the map and marker_list first, so repeat taps
				// redraw the markers rather than stack them.
				init();
				handler.sendEmptyMessageDelayed(4, 2000);
				
			}

		});
		
		
		lvpoisercher = (ListView) findViewById(R.id.lv_nearbyhospital);
				lvpoisercher.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// These stay 0.0 when marker_list has an entry at this position that is
						// null.
						double lat = 0.0;
						double lng = 0.0;
						findViewById(R.id.map).setVisibility(View.VISIBLE);
						btnHospitallist.setBackgroundResource(R.drawable.tyhealth_tableft_up);
						btnMap.setBackgroundResource(R.drawable.tyhealth_tabright_down);
						final PhHospitalInfo phHospitalInfo = hostpitalInfoList.get(position);
						
						// Once markers exist, the row position indexes marker_list directly and
						// relies on addMarkers keeping the hospital order. The camera zooms to 18
						// on that marker over 1000 ms.
						if ((marker_list != null) && (marker_list.size()>0)) {
								Marker marker = marker_list.get(position);
								if (marker != null) {
								marker.showInfoWindow();					
								CameraPosition cameraPosition = new CameraPosition.Builder()
								.target(marker.getPosition()).zoom(18).build();			
								aMap.animateCamera(CameraUpdateFactory
										.newCameraPosition(cameraPosition), 1000, null);
								lat = marker.getPosition().latitude;
								lng = marker.getPosition().longitude;
								}	
					}else {
						// Markers are not drawn yet, so the map is created if needed and only this
						// hospital is added, at zoom 15. This marker is not put in marker_list.
						init();
						aMap.addMarker(new MarkerOptions()
						.position(new LatLng(phHospitalInfo.getLatitude(), phHospitalInfo.getLongitude()))
						.title(phHospitalInfo.getHospName())
						.snippet(phHospitalInfo.getHospAdd())
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_hospital))
						.draggable(true));
							CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(new LatLng(phHospitalInfo.getLatitude(),phHospitalInfo.getLongitude())).zoom(15).build();
							aMap.animateCamera(CameraUpdateFactory
							.newCameraPosition(cameraPosition), 1000, null);
							lat = phHospitalInfo.getLatitude();
							lng = phHospitalInfo.getLongitude();

					}
						
					tvHospName.setText(phHospitalInfo.getHospName());
					tvHospPhone.setText(phHospitalInfo.getTel1());
					tvHospAdd.setText(phHospitalInfo.getHospAdd());
					
					// A new listener per selection binds both buttons to the chosen hospital's
					// coordinates.
					OnMyClick onMyClick = new OnMyClick(lat, lng);
					ll_xldh.setOnClickListener(onMyClick);
					ll_zbdh.setOnClickListener(onMyClick);
					ll_list.setVisibility(View.GONE);
					ll_map.setVisibility(View.VISIBLE);		
					
				}
			});

		tvHospName = (TextView) findViewById(R.id.tv_hosp_name);
		tvHospAdd = (TextView) findViewById(R.id.tv_hosp_add);
		tvHospLevel = (TextView) findViewById(R.id.tv_hosp_level);
		tvHospPhone = (TextView) findViewById(R.id.tv_hosp_phone);
		tvDistance = (TextView) findViewById(R.id.tv_distance);

	}

	private void initData() {
		
		// The visibility check runs on a new thread; message 0 is posted only when the map view is
		// showing, so no markers are drawn while it is hidden.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("NearbyHospitalActivity", "start---- " + " ");
				if (((findViewById(R.id.map).getVisibility() == View.VISIBLE))) {
					handler.sendMessage(Message.obtain(handler, 0));
				}
			}
		}).start();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Runs its body only while aMap is null, so repeat calls keep the existing map. It needs
		// both coordinates set and non-zero.
		if (aMap == null && null != localLat && 0d != localLat
				&& null != localLng && 0d != localLng) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);
			// Anchor (0.5, 1) puts the bottom centre of the icon on the user's position.
			locationMarker = aMap.addMarker(new MarkerOptions()
					.anchor(0.5f, 1f)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.point))
					.position(new LatLng(localLat, localLng)).title(""));

			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(localLat, localLng)).zoom(15).build();
			aMap.animateCamera(
					CameraUpdateFactory.newCameraPosition(cameraPosition), 1000,
					null);
			locationMarker.showInfoWindow();
		}
	}

	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage("正在搜索中");
		progDialog.show();
	}

	/***
	 * 查看附近的医院
	 */
	private void queryNearbyHospital() {
		// With no network it shows a toast and returns, so no list or marker data is ever loaded.
		if (!HttpUtil.checkNet(this)) {
			
			ToastUtil.show(this, "网络连接失败");
			return;
		}
		MobileHospitalInfoReq req = new MobileHospitalInfoReq();
		req.setOperType("344");
		req.setLatitude(localLat);
		req.setLongitude(localLng);
		// The request sends the operation code, the user's coordinates and a search distance of
		// 10.0.
		req.setDistance(10.0);

		final GsonServlet<MobileHospitalInfoReq, MobileHospitalListRes> gsServlet = new GsonServlet<MobileHospitalInfoReq, MobileHospitalListRes>(
				this);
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

						// A non-null response may still hold a null or empty list; the handler
						// then leaves the ListView unchanged.
						if (commonRes != null) {
							hostpitalInfoList = commonRes
									.getHostpitalInfoList();

							// The list is handed to the handler so the adapter is set on the
							// handler's thread.
							handler.sendEmptyMessage(POISEARCH_LIST);
						} else {
							Toast.makeText(NearbyHospitalActivity.this,
									"数据为空", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onResponseEndErr(
							MobileHospitalInfoReq commonReq,
							MobileHospitalListRes commonRes, String errmsg,
							int responseCode) {
						ToastUtil
								.show(NearbyHospitalActivity.this, "系统繁忙,请稍候再试...");

					}
				});

	}

	/**
	 * 显示所有marker到屏幕上
	 */
	private void addMarkers() {
		// This marker at the user's position stays out of marker_list, so the list indices still
		// match hostpitalInfoList. Callers must ensure aMap and hostpitalInfoList are non-null.
		aMap.addMarker(new MarkerOptions()
				.position(new LatLng(localLat, localLng)).icon(BitmapDescriptorFactory.fromResource(R.drawable.hospital_marker))); // 当前位置								
		
		// Cleared before the loop so entry i always matches hospital i, even when the pass runs
		// again.
		marker_list.clear();
		for (int i = 0; i < hostpitalInfoList.size(); i++) {
			PhHospitalInfo phHospitalInfo = hostpitalInfoList.get(i);
			Marker marker = aMap.addMarker(new MarkerOptions()
					.position(new LatLng(phHospitalInfo.getLatitude(), phHospitalInfo.getLongitude()))
					.title(phHospitalInfo.getHospName())
					.snippet(phHospitalInfo.getHospAdd())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_hospital))
					.draggable(true));
			
			marker_list.add(marker);
		}
	}

	/**
	 * 计算包含所有医院位置的经纬度范围
	 */
	private LatLngBounds getLatLngBounds(List<PhHospitalInfo> poiItems) {
		// Only hospital positions are included, not the user's, so the user can fall outside the
		// fitted view. Callers pass a non-empty list.
		LatLngBounds.Builder b = LatLngBounds.builder();
		for (int i = 0; i < poiItems.size(); i++) {
			b.include(new LatLng(poiItems.get(i).getLatitude(), poiItems.get(i)
					.getLongitude()));
		}
		return b.build();
	}
	
	/**
	 * 展示所有marker
	 */

	private void showPoiItem() {
		if (hostpitalInfoList != null && hostpitalInfoList.size() > 0) {
			if (aMap != null) {
				// clear also removes the location marker from init; addMarkers then adds a new
				// marker at the user's position.
				aMap.clear();
				LatLngBounds bounds = getLatLngBounds(hostpitalInfoList);
				// Fits the camera to every hospital with a 5-pixel padding before the markers are
				// added.
				aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
						bounds, 5));
				addMarkers();
			}
		} else {
			ToastUtil.show(getApplicationContext(), "没有搜索到数据！");
		}
	}


	@Override
	public boolean onMarkerClick(Marker marker) {
		// Updates the bottom panel and the button targets from the clicked marker.
		marker.showInfoWindow();
		tvHospName.setText(marker.getTitle());
		tvHospAdd.setText(marker.getSnippet());		
		// indexOf returns -1 for markers outside marker_list, such as the user-position marker or
		// the single marker from a row tap, and the phone field is then blank.
		int i = marker_list.indexOf(marker);
		tvHospPhone.setText(i < 0 ? "" : hostpitalInfoList.get(i).getTel1());
		OnMyClick onMyClick = new OnMyClick(marker.getPosition().latitude,marker.getPosition().longitude);
		ll_xldh.setOnClickListener(onMyClick);
		ll_zbdh.setOnClickListener(onMyClick);		
		// Returning false lets the map run its default click behaviour as well.
		return false;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// With both adapter methods returning null, the map falls back to its default info window.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the map and drops the reference once the activity is destroyed.
		if(aMap!=null){
			aMap.clear();
			aMap = null;
		}
	}

	/**
	 * One instance serves both action buttons and picks the target activity by view id. It holds
	 * only the coordinates given at construction.
	 */
	private class OnMyClick implements OnClickListener{

		private PhHospitalInfo phHospitalInfo;
		private double latitude;
		private double longitude;
		
		public OnMyClick(double latitude,double longitude){
		this.latitude = latitude;
		this.longitude = longitude;

		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_xldh://调用路线导航
				// Navigation reads the extras geoLat and geoLng; the nearby search below uses
				// different keys, hospgeoLat and hospgeoLng.
				Intent intent = new Intent(NearbyHospitalActivity.this,NavigationActivity.class);
				// 纬度
				intent.putExtra("geoLat", latitude);
				// 经度
				intent.putExtra("geoLng", longitude);
				startActivity(intent);
				break;
			case R.id.ll_zbdh://周边搜索
				Intent zbdhIntent = new Intent(NearbyHospitalActivity.this,PoiSearchActivity.class);
				zbdhIntent.putExtra("hospgeoLat", latitude);// 纬度
				zbdhIntent.putExtra("hospgeoLng", longitude);// 经度
				startActivity(zbdhIntent);
				break;
			default:
				break;
			}
			
		}
	}

}
