/*
 * Renders PhIcd entries in the province row layout and highlights those whose check flag is set.
 * The flag is read again on every bind, so a caller moves the mark by changing flags and then
 * calling notifyDataSetChanged.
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
import com.selmeria.tyhealth.yuhang.entity.PhIcd;

import java.util.List;

/**
 * Symptoms; the checked one (PhIcd's check flag) is marked as a chosen province is.
 */
public class ChooseComplaintAdapter extends BaseAdapter {
	private List<PhIcd> diseases;
	private Context context;

	/**
	 * Takes the list before the context, the reverse of the other adapters here.
	 */
	public ChooseComplaintAdapter(List<PhIcd> diseases, Context context) {
		this.diseases = diseases;
		this.context = context;
	}

	@Override
	public int getCount() {
		return diseases.size();
	}

	@Override
	public Object getItem(int position) {
		return diseases.get(position);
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
			viewholder.ll_row = (LinearLayout) convertView
					.findViewById(R.id.ll_province);
			viewholder.tv_check = (TextView) convertView
					.findViewById(R.id.tv_isproviceclick);
			viewholder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_provice_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Both branches below set the background and the mark's visibility, so a recycled row
		// never keeps the look of its previous entry.
		PhIcd icd = diseases.get(position);
		viewholder.tv_name.setText(icd.getIcdName());
		// A checked row gets the white background and a visible mark. An unchecked row uses
		// #f7f7f7 and an INVISIBLE mark, which still takes up its space so names stay aligned.
		if (icd.isCheck()) {
			viewholder.ll_row.setBackgroundColor(Color.parseColor("#ffffff"));
			viewholder.tv_check.setVisibility(View.VISIBLE);
		} else {
			viewholder.ll_row.setBackgroundColor(Color.parseColor("#f7f7f7"));
			viewholder.tv_check.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_row;
		TextView tv_name;
		TextView tv_check;
	}
}
