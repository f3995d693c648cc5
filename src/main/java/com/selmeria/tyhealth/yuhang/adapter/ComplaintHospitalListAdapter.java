/*
 * Shows hospitals with a per-hospital count in rows of the complaint_hospital_list_item layout,
 * backed by the list given to the constructor. getView inflates a row only when none is recycled,
 * keeps the two text views in a ViewHodler on the view tag, and on each call writes the hospital
 * name and its count. The count and the row ids are taken straight from the list and the position,
 * with no further state.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;

import java.util.List;

public class ComplaintHospitalListAdapter extends BaseAdapter {

	private List<PhHospitalInfo> hospList;
	private Context context;

	public ComplaintHospitalListAdapter(List<PhHospitalInfo> hospList,
			Context context) {
		this.hospList = hospList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return hospList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.complaint_hospital_list_item, null);
			hodler = new ViewHodler();
			hodler.tv_hospital_name = (TextView) convertView
					.findViewById(R.id.tv_hospital_name);
			hodler.tv_doctor_count = (TextView) convertView
					.findViewById(R.id.tv_doctor_count);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		PhHospitalInfo hospitalInfo = hospList.get(position);
		hodler.tv_hospital_name.setText(hospitalInfo.getHospName());
		// String concatenation turns the count into text with the 人 suffix, so a count of 12 shows
		// as "12人".
		hodler.tv_doctor_count.setText(hospitalInfo.getCount() + "人");
		return convertView;
	}

	public class ViewHodler {
		TextView tv_hospital_name;
		TextView tv_doctor_count;
	}
}
