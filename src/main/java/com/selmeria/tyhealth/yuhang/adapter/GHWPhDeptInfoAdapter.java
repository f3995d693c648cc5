/*
 * Lists DeptInfo department names using the hospital list row layout, writing each name into its
 * ghw_hos_name view.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.DeptInfo;

import java.util.List;

/**
 * Registration departments of a hospital (挂号网).
 */
public class GHWPhDeptInfoAdapter extends BaseAdapter {
	private List<DeptInfo> deptInfos;
	private Context context;

	/** mHandler: the only caller passes null and no row posts to it, so it is not kept. */
	public GHWPhDeptInfoAdapter(List<DeptInfo> deptInfos, Context context, Handler mHandler) {
		this.deptInfos = deptInfos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return deptInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return deptInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_dept_name;
		// The tag is the name TextView itself, the only view each row updates.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ghwhospitallist_item, null);
			tv_dept_name = (TextView) convertView.findViewById(R.id.ghw_hos_name);
			convertView.setTag(tv_dept_name);
		} else {
			tv_dept_name = (TextView) convertView.getTag();
		}
		// Only the name is shown, but getItem returns the whole DeptInfo, so a caller can get the
		// rest of the entry from the clicked position.
		tv_dept_name.setText(deptInfos.get(position).getDept_Name());
		return convertView;
	}
}
