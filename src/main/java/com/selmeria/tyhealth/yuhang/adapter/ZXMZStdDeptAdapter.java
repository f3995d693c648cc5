/*
 * Lists StdDept entries as rows, showing each entry's value text in the hospital-list item layout.
 * Each row is one TextView filled from stdDepts at that position.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.StdDept;

import java.util.List;

public class ZXMZStdDeptAdapter extends BaseAdapter 
{
	
	private LayoutInflater inflater;
	private List<StdDept> stdDepts;
	private Context context;
	
	public ZXMZStdDeptAdapter(Context context, List<StdDept> stdDepts) 
	{
		this.stdDepts = stdDepts;
		// The list reference is kept as given, so later changes to it show up once the view
		// redraws.
		inflater = LayoutInflater.from(context);
	}
	
	public int getCount() 
	{
		return stdDepts.size();
	}

	public Object getItem(int position) 
	{
		return position;
	}

	public long getItemId(int position) 
	{
		return stdDepts.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = null;
		// A new row is inflated on every call; convertView is not reused. Only the ghw_hos_name
		// text is set.
		view = inflater.inflate(R.layout.ghwhospitallist_item, null);
		TextView ghw_hos_name = (TextView) view.findViewById(R.id.ghw_hos_name);
		StdDept stdDept = stdDepts.get(position);
		ghw_hos_name.setText(stdDept.getValue());
		return view;
	}

}
