/*
 * Binds MobileDeptInfo entries to the same two-line dept_hosp_item row that ChooseDeptAdapter
 * uses, but reads getDeptName and getHospName.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.MobileDeptInfo;

import java.util.List;

/**
 * 人体导诊: departments of a symptom, each with its hospital.
 */
public class HumanGuidanceDeptListAdapter extends BaseAdapter {
	private List<MobileDeptInfo> list;
	private Context context;

	/**
	 * Keeps the caller's list by reference; getCount and getView read it live.
	 */
	public HumanGuidanceDeptListAdapter(Context context, List<MobileDeptInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dept_hosp_item, null);
			holder.tv_dept_name = (TextView) convertView
					.findViewById(R.id.tv_dept_name);
			holder.tv_hosp_name = (TextView) convertView
					.findViewById(R.id.tv_hosp_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both text views are set for every row, so a recycled row shows only the current entry.
		MobileDeptInfo dept = list.get(position);
		holder.tv_dept_name.setText(dept.getDeptName());
		holder.tv_hosp_name.setText(dept.getHospName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_dept_name;
		TextView tv_hosp_name;
	}
}
