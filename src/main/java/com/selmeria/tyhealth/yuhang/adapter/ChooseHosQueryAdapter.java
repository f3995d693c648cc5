/*
 * Shows hospitals as rows of the shared cellquery_item layout, one row per PhHospitalInfo in the
 * constructor's list, which is read in place on each call. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, writes the hospital name, and then styles the row from the
 * record's isClick flag. The adapter keeps no selection state of its own. A selection is shown by
 * setting isClick on a record and having the rows redrawn.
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
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;

import java.util.List;

public class ChooseHosQueryAdapter extends BaseAdapter {
	private List<PhHospitalInfo> resources;
	private Context context;

	public ChooseHosQueryAdapter(List<PhHospitalInfo> resources, Context con) {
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
		PhHospitalInfo phHospitalInfo = resources.get(position);
		holder.tv_hos_name.setText(phHospitalInfo.getHospName());
		// Both branches set the background and the marker, because a recycled row may still carry
		// the style of the item it showed before. A selected row gets white and a visible marker;
		// any other row gets light grey #f7f7f7 and an INVISIBLE marker, which keeps its space so
		// the name does not shift.
		if (phHospitalInfo.isClick()) {	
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
