/*
 * Draws the user's position and a destination on an AMap 2D map and joins them with a straight
 * polyline. It then fits the camera around both points and shows the straight-line distance in
 * meters. The user's position comes from Config.latitude and Config.longitude; the destination
 * comes from the geoLat and geoLng intent extras.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;

//路线导航：我的位置到目的地的直线
public class NavigationActivity extends FragmentActivity {

	private AMap aMap;
	private TextView tvDistance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation);
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvDistance = (TextView) findViewById(R.id.tv_distance);

		// 没有定位时用附近医院的默认位置
		double lat = Config.latitude == 0d ? 30.406048 : Config.latitude;
		double lng = Config.longitude == 0d ? 120.313827 : Config.longitude;
		LatLng myPoint = new LatLng(lat, lng);
		// A missing extra reads as 0, which places the destination at 0,0.
		LatLng target = new LatLng(getIntent().getDoubleExtra("geoLat", 0d),
				getIntent().getDoubleExtra("geoLng", 0d));

		aMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		aMap.addMarker(new MarkerOptions().position(myPoint).title("我的位置")
				.anchor(0.5f, 1f)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.point)));
		aMap.addMarker(new MarkerOptions().position(target).title("目的地")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_hospital)));
		aMap.addPolyline(new PolylineOptions().add(myPoint, target)
				.color(getResources().getColor(R.color.title_bg)).width(6));
		// The bounds contain both points, and the padding of 50 pixels keeps the markers away from
		// the map edges.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds
				.builder().include(myPoint).include(target).build(), 50));

		// calculateLineDistance returns meters as a float, and the cast truncates, so 1234.9 shows
		// as 1234.
		int distance = (int) AMapUtils.calculateLineDistance(myPoint, target);
		tvDistance.setText("直线距离：" + distance + "米");
	}
}
