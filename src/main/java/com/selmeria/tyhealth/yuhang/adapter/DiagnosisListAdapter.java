/*
 * Shows each PhSymptomBodyDeptRef's symptom text as a one-line row.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhSymptomBodyDeptRef;

import java.util.List;

/**
 * Symptoms of a body part.
 */
public class DiagnosisListAdapter extends BaseAdapter {
	private List<PhSymptomBodyDeptRef> list;
	private Context context;

	public DiagnosisListAdapter(Context context, List<PhSymptomBodyDeptRef> list) {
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
		TextView tv_symptom;
		// The tag holds the TextView itself rather than a holder object, since the row has only
		// one view to update.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.diagnosis_list_item, null);
			tv_symptom = (TextView) convertView.findViewById(R.id.tv_symptom);
			convertView.setTag(tv_symptom);
		} else {
			tv_symptom = (TextView) convertView.getTag();
		}
		// Rewritten on every bind, so a recycled row never shows the previous entry's text.
		tv_symptom.setText(list.get(position).getSymptoms());
		return convertView;
	}
}
