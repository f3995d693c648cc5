/*
 * Binds each PhDeptInfo to a two-line row in dept_hosp_item, a layout also used by
 * HumanGuidanceDeptListAdapter. The department name comes from getDept_Name and the hospital name
 * from getHospName.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhDeptInfo;

import java.util.List;

/**
 * Departments for a symptom, each with its hospital.
 */
public class ChooseDeptAdapter extends BaseAdapter {
	private List<PhDeptInfo> depts;
	private Context context;

	/**
	 * The list is stored by reference, so the caller's later changes show after
	 * notifyDataSetChanged.
	 */
	public ChooseDeptAdapter(Context context, List<PhDeptInfo> depts) {
		this.context = context;
		this.depts = depts;
	}

	@Override
	public int getCount() {
		return depts.size();
	}

	@Override
	public Object getItem(int position) {
		return depts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder keeps both text views so recycled rows skip the lookups. Both are rewritten
		// on every bind, so no old text stays behind.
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
		PhDeptInfo dept = depts.get(position);
		holder.tv_dept_name.setText(dept.getDept_Name());
		holder.tv_hosp_name.setText(dept.getHospName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_dept_name;
		TextView tv_hosp_name;
	}
}
