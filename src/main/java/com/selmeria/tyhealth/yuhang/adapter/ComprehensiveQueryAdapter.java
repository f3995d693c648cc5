/*
 * Lists MobileQueryDeptOrDoctorInfo search hits, each row showing a type label, the name and the
 * hospital name. SearcherActivity passes it only the department entries it kept, so there every
 * label reads 科室.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.MobileQueryDeptOrDoctorInfo;

import java.util.List;

/**
 * 综合查询 hits: a doctor (type "1") or a department (type "2"), with its hospital.
 */
public class ComprehensiveQueryAdapter extends BaseAdapter {
	private List<MobileQueryDeptOrDoctorInfo> list;
	private Context context;

	public ComprehensiveQueryAdapter(Context context, List<MobileQueryDeptOrDoctorInfo> list) {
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
		// Holder pattern: the three text views are found once per inflated row and then reused
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comprehensive_query_item, null);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_hosp_name = (TextView) convertView
					.findViewById(R.id.tv_hosp_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MobileQueryDeptOrDoctorInfo info = list.get(position);
		// Any type other than "1", including null, gets the 科室 label, so a type "2" entry and an
		// unknown one look the same.
		holder.tv_type.setText("1".equals(info.getType()) ? "医生" : "科室");
		holder.tv_name.setText(info.getName());
		holder.tv_hosp_name.setText(info.getHospName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_type;
		TextView tv_name;
		TextView tv_hosp_name;
	}
}
