/*
 * Lists common contacts as selectable rows, one row per PhCommonContactInfo in the list handed to
 * the constructor. It reuses the cellquery_item layout and its view ids from the hospital chooser.
 * getView recycles rows through a ViewHolder kept in the view tag, fills in the contact name, and
 * styles the row from the record's isClick flag. Selection therefore lives only in the records;
 * the adapter itself stores nothing but the list and the context.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhCommonContactInfo;

import java.util.List;

public class ChoosePatientQueryAdapter extends BaseAdapter {
	private List<PhCommonContactInfo> resources;
	private Context context;

	public ChoosePatientQueryAdapter(List<PhCommonContactInfo> resources, Context con) {
		this.resources = resources;
		this.context = con;
	}

	public int getCount() {

		return resources.size();
	}

	public Object getItem(int position) {

		return resources.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cellquery_item, null);
			holder.tv_hos_name        =(TextView)convertView.findViewById(R.id.tv_hos_name);
			holder.tv_isclick         =(ImageView) convertView.findViewById(R.id.tv_isclick);
			holder.ll_province 				= (LinearLayout) convertView
					.findViewById(R.id.ll_province);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhCommonContactInfo phCommonContactInfo = resources.get(position);
		// Because the layout is shared, the view named tv_hos_name holds the contact's name here.
		holder.tv_hos_name.setText(phCommonContactInfo.getContactName());
		// Every row sets both the background and the marker so that a recycled row never keeps the
		// previous item's highlight. Selected rows are white with the marker visible; the rest are
		// #f7f7f7 with the marker INVISIBLE, so its space stays reserved.
		if (phCommonContactInfo.isClick()) {	
			holder.ll_province.setBackgroundColor(Color
					.parseColor("#ffffff"));
			holder.tv_isclick.setVisibility(View.VISIBLE);
		} else {
			holder.ll_province.setBackgroundColor(Color
					.parseColor("#f7f7f7"));
			holder.tv_isclick.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_hos_name;
		ImageView tv_isclick;
		LinearLayout ll_province;
	}
}
