/*
 * Lists AMap POI search results as hospital rows, each with a name, an address and a distance in
 * metres. Recycled rows are reused through a ViewHolder stored as the view tag. Each row has two
 * tappable areas: one starts NavigationActivity with the POI's coordinates, and the other starts
 * PoiSearchActivity with the coordinates and the city code. The context is cast to Activity on
 * every tap, so it must be an Activity.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.activity.NavigationActivity;
import com.selmeria.tyhealth.yuhang.activity.PoiSearchActivity;

import java.util.List;

public class SearchHospitalApapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<PoiItem> poiItems;
	private Context context;

	public SearchHospitalApapter(Context context,List<PoiItem> poiItems){
		inflater = LayoutInflater.from(context);
		this.context=context;
		this.poiItems=poiItems ;
	}
	@Override
	public int getCount() {
		return poiItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike some adapters, this returns the PoiItem itself, so callers get the search result
		// at that position.
		return poiItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups happen only when a new row is inflated; recycled rows reuse the views cached in
		// their tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.hospital_item, null);
			holder = new ViewHolder();
			holder.tv_hosp_name = (TextView) convertView.findViewById(R.id.tv_hosp_name);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.tv_hosp_add=(TextView) convertView.findViewById(R.id.tv_hosp_add);
			holder.ll_xldh=(LinearLayout) convertView.findViewById(R.id.ll_xldh);
			holder.ll_zbdh=(LinearLayout) convertView.findViewById(R.id.ll_zbdh);
			holder.iv_hosp_Icon=(ImageView) convertView.findViewById(R.id.iv_hosp_Icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_hosp_name.setText(poiItems.get(position).getTitle());
		holder.tv_hosp_add.setText(poiItems.get(position).getSnippet());
		// The distance is appended with the metre unit, so a distance of 350 shows as "350米".
		holder.tv_distance.setText(poiItems.get(position).getDistance()+"米");
		// Listeners are reattached on every bind because a recycled row would otherwise keep the
		// previous position's handler; the final position is captured by each listener.
		holder.ll_xldh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(context, NavigationActivity.class);
				// Latitude and longitude go in as doubles under geoLat/geoLng, keys the navigation
				// screen reads from the intent.
				intent.putExtra("geoLat", poiItems.get(position).getLatLonPoint().getLatitude());
				intent.putExtra("geoLng", poiItems.get(position).getLatLonPoint().getLongitude());
				((Activity)context).startActivity(intent);
			}
		});
		holder.ll_zbdh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PoiSearchActivity.class);
				// This intent uses different keys, hospgeoLat/hospgeoLng, and also carries the
				// POI's city code.
				intent.putExtra("hospgeoLat", poiItems.get(position).getLatLonPoint().getLatitude());
				intent.putExtra("hospgeoLng", poiItems.get(position).getLatLonPoint().getLongitude());
				intent.putExtra("cityCode", poiItems.get(position).getCityCode());
				((Activity)context).startActivity(intent);
			}
		});
		return convertView;
	}
	public final class ViewHolder{
		public TextView tv_hosp_name;
		public TextView tv_distance;
		public TextView tv_hosp_add;
		public TextView tv_hosp_level;
		public LinearLayout ll_xldh;
		public LinearLayout ll_zbdh;
		public ImageView iv_hosp_Icon;
	}
}
