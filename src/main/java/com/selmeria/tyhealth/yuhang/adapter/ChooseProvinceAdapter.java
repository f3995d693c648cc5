/*
 * Renders SysAreaT areas as province rows from the province_item layout, backed directly by the
 * list passed to the constructor. Row count, items and positional ids all come from that list.
 * getView inflates a row once, keeps its container and two text views in a ViewHolder on the view
 * tag, shows the area name, and highlights the row when the record's isClick flag is set. Changing
 * which province is highlighted means updating those flags and letting the rows be redrawn.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.SysAreaT;

import java.util.List;

public class ChooseProvinceAdapter extends BaseAdapter {
	private List<SysAreaT> arealist;
	private Context context;

	public ChooseProvinceAdapter(List<SysAreaT> arealist, Context context) {
		this.arealist = arealist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return arealist.size();
	}

	@Override
	public Object getItem(int position) {
		return arealist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.province_item, null);
			viewholder.ll_province = (LinearLayout) convertView
					.findViewById(R.id.ll_province);
			viewholder.tv_isproviceclick = (TextView) convertView
					.findViewById(R.id.tv_isproviceclick);
			viewholder.tv_provice_name = (TextView) convertView
					.findViewById(R.id.tv_provice_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		SysAreaT sysAreaT = arealist.get(position);
		viewholder.tv_provice_name.setText(sysAreaT.getAreaname());

		// The highlight is reset on both paths because recycled rows arrive carrying whatever
		// style they last had. A clicked area gets a white background and a visible
		// tv_isproviceclick marker. The others get #f7f7f7 and an INVISIBLE marker that still
		// takes up its space.
		if (sysAreaT.isClick()) {	
			viewholder.ll_province.setBackgroundColor(Color
					.parseColor("#ffffff"));
			viewholder.tv_isproviceclick.setVisibility(View.VISIBLE);
		} else {
			viewholder.ll_province.setBackgroundColor(Color
					.parseColor("#f7f7f7"));
			viewholder.tv_isproviceclick.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	private class ViewHolder {
		LinearLayout  ll_province;
		TextView tv_provice_name;
		TextView tv_isproviceclick;
	}
}
