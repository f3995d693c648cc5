/*
 * Binds a list of hospital records to list rows and turns two buttons in each row into launchers
 * for map screens. getView reuses a recycled row through its ViewHolder tag. It fills the name,
 * phone, address, level and icon from the record at that position, then attaches a fresh OnMyClick
 * that carries the record. A tap on either button reads the record's latitude and longitude and
 * starts NavigationActivity or PoiSearchActivity with them as extras. The adapter keeps a
 * reference to the list passed in rather than a copy of it.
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

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.activity.NavigationActivity;
import com.selmeria.tyhealth.yuhang.activity.PoiSearchActivity;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class NearbyHospitalAdapter extends BaseAdapter {
	private Context context;
	private List<PhHospitalInfo> hostpitalInfoList;
	private LayoutInflater mInflater;
	private FinalBitmap fb;

	public NearbyHospitalAdapter(Context context,
			List<PhHospitalInfo> hostpitalInfoList) {
		this.context = context;
		this.hostpitalInfoList = hostpitalInfoList;
		mInflater = LayoutInflater.from(context);
		// One FinalBitmap per adapter loads the icons that getView shows.
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return hostpitalInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return hostpitalInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its views are looked up only once. The holder is stored as the
		// view's tag, so a later reuse of the same row skips every findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hospital_item, null);
			holder = new ViewHolder();
			holder.tv_hosp_name = (TextView) convertView
					.findViewById(R.id.tv_hosp_name);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.tv_hosp_add = (TextView) convertView
					.findViewById(R.id.tv_hosp_add);
			holder.tv_hosp_level = (TextView) convertView
					.findViewById(R.id.tv_hosp_level);
			holder.ll_xldh = (LinearLayout) convertView
					.findViewById(R.id.ll_xldh);
			holder.ll_zbdh = (LinearLayout) convertView
					.findViewById(R.id.ll_zbdh);
			holder.iv_hosp_Icon = (ImageView) convertView
					.findViewById(R.id.iv_hosp_Icon);
			holder.tv_hosp_phone = (TextView) convertView
					.findViewById(R.id.tv_hosp_phone);
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();

		PhHospitalInfo phHospitalInfo = hostpitalInfoList.get(position);

		// The icon URL is Config.down_path followed by the icon name. A null or empty icon skips
		// the load and shows the default picture.
		if (phHospitalInfo.getIcon() != null
				&& !"".equals(phHospitalInfo.getIcon())) {
			fb.display(
					holder.iv_hosp_Icon,
					Config.down_path + phHospitalInfo.getIcon());
		} else {
			holder.iv_hosp_Icon.setImageResource(R.drawable.health_resource_item_default);
		}
		holder.tv_hosp_name.setText(phHospitalInfo.getHospName());
		holder.tv_hosp_phone.setText(phHospitalInfo.getTel1());
		holder.tv_hosp_add.setText(phHospitalInfo.getHospAdd());
		holder.tv_hosp_level.setText(phHospitalInfo.getHospLevel());

		// Distance is cleared on every bind, so a recycled row never keeps text from the record it
		// showed before.
		holder.tv_distance.setText("");

		// One listener serves both buttons and tells them apart by view id. It is replaced on
		// every bind, so a reused row always acts on the record now at its position.
		OnMyClick onMyCli = new OnMyClick(phHospitalInfo);
		holder.ll_xldh.setOnClickListener(onMyCli);
		holder.ll_zbdh.setOnClickListener(onMyCli);
		return convertView;
	}

	// 自定义监听器内部类
	private class OnMyClick implements android.view.View.OnClickListener {

		private PhHospitalInfo phHospitalInfo;

		public OnMyClick(PhHospitalInfo phHospitalInfo) {
			this.phHospitalInfo = phHospitalInfo;
		}

		/**
		 * The context given to the adapter must be an Activity, because it is cast to one before
		 * either screen starts. Both screens get the same coordinates under different extra keys:
		 * geoLat/geoLng for navigation and hospgeoLat/hospgeoLng for the search.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_xldh:

				Intent intent = new Intent(context, NavigationActivity.class);
				intent.putExtra("geoLat", phHospitalInfo.getLatitude());
				intent.putExtra("geoLng", phHospitalInfo.getLongitude());
				((Activity) context).startActivity(intent);

				break;
			case R.id.ll_zbdh:
				 Intent zbdhIntent = new
				 Intent(context,PoiSearchActivity.class);
				 zbdhIntent.putExtra("hospgeoLat",phHospitalInfo.getLatitude());
				 zbdhIntent.putExtra("hospgeoLng",
				 phHospitalInfo.getLongitude());
				 ((Activity) context).startActivity(zbdhIntent);
				
				break;
				default:
					break;
			}
		}

	}

	/**
	 * Caches a row's child views. It is filled once when the row is inflated and read back from
	 * the tag on every later bind.
	 */
	private final class ViewHolder {
		public TextView tv_hosp_name;
		public TextView tv_distance;
		public TextView tv_hosp_add;
		public TextView tv_hosp_level;
		public LinearLayout ll_xldh;
		public LinearLayout ll_zbdh;
		public ImageView iv_hosp_Icon;
		public TextView tv_hosp_phone;
	}

}
