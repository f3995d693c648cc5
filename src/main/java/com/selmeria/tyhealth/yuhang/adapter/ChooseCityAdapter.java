/*
 * Shows each SysAreaT's area name as a row, reusing the province row layout and its name view.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.SysAreaT;

import java.util.List;

/**
 * Cities of the chosen province, in the province row layout without its selection mark.
 */
public class ChooseCityAdapter extends BaseAdapter {
	private List<SysAreaT> arealist;
	private Context context;

	public ChooseCityAdapter(Context context, List<SysAreaT> arealist) {
		this.context = context;
		this.arealist = arealist;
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
			viewholder.tv_city_name = (TextView) convertView
					.findViewById(R.id.tv_provice_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Each bind rewrites the only view this adapter changes, so a recycled row carries nothing
		// over from the entry it showed before.
		viewholder.tv_city_name.setText(arealist.get(position).getAreaname());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_city_name;
	}
}
