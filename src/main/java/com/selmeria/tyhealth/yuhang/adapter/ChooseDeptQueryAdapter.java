/*
 * Binds a list of CellQuery records to rows of the cellquery_dept_item layout for an Android list
 * view. The list given to the constructor is kept by reference, and getCount and getItem read it
 * directly, so the caller's changes show up when rows are next drawn. Item ids are simply row
 * positions. getView inflates a row only when no recycled view is offered. It caches the five text
 * views in a ViewHolder stored as the view tag, and refills them from the record at that position
 * on every call.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.CellQuery;

import java.util.List;

public class ChooseDeptQueryAdapter extends BaseAdapter {
	private List<CellQuery> resources;
	private Context context;

	public ChooseDeptQueryAdapter(List<CellQuery> resources, Context con) {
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
					R.layout.cellquery_dept_item, null);
			holder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			holder.tv_dept_name = (TextView) convertView
					.findViewById(R.id.tv_dept_name);
			holder.tv_doctor_name = (TextView) convertView
					.findViewById(R.id.tv_doctor_name);
			holder.tv_xuhao = (TextView) convertView
					.findViewById(R.id.tv_xuhao);
			holder.tv_wait_number = (TextView) convertView
					.findViewById(R.id.tv_wait_number);

			// Storing the holder in the tag lets a recycled row skip the findViewById lookups
			// above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CellQuery cellQuery = resources.get(position);
		holder.tv_number.setText(cellQuery.getDdrs());
		holder.tv_xuhao.setText(cellQuery.getDqdjh());
		// getDdrs feeds two views; only this one gets the 人 suffix, so a value "3" shows as "3人".
		holder.tv_wait_number.setText(cellQuery.getDdrs() + "人");
		holder.tv_dept_name.setText(cellQuery.getGhksmc());
		holder.tv_doctor_name.setText(cellQuery.getYsmc());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_number;
		TextView tv_wait_number;
		TextView tv_dept_name;
		TextView tv_doctor_name;
		TextView tv_xuhao;
	}
}
