/*
 * Lists the user's common contacts from the commonly_patient_list_item layout, one row per
 * PhCommonContactInfo. A contact whose getZjNumber equals Config.phUsers.getId_Card() is drawn as
 * the user's own entry: no background selector, the tv_myself label shown, and the arrow hidden.
 * Every other contact, and every row when Config.phUsers is null, gets the clickable selector and
 * arrow. Rows are recycled through a ViewHodler kept in the view tag, so each call sets all three
 * styling properties afresh.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhCommonContactInfo;

import java.util.List;

public class CommonlyPatientListAdapter extends BaseAdapter {

	private List<PhCommonContactInfo> contactInfos;
	private Context context;

	public CommonlyPatientListAdapter(List<PhCommonContactInfo> contactInfos,
			Context context) {
		this.contactInfos = contactInfos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return contactInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return contactInfos.get(position);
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
					R.layout.commonly_patient_list_item, null);
			hodler = new ViewHodler();
			hodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hodler.tv_myself = (TextView) convertView
					.findViewById(R.id.tv_myself);
			hodler.iv_arrowhead = (ImageView) convertView
					.findViewById(R.id.iv_arrowhead);
			hodler.ll_patient = (LinearLayout) convertView
					.findViewById(R.id.ll_patient);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		PhCommonContactInfo info = contactInfos.get(position);
		hodler.tv_name.setText(info.getContactName());
		
		// With no Config.phUsers there is nothing to match against, so the else branch styles
		// every row as an ordinary contact.
		if (Config.phUsers != null) {
			// The check is an exact equals on the contact's number and the stored id card value.
			// Even a difference in case or spacing puts the row in the ordinary branch.
			if (info.getZjNumber().equals(Config.phUsers.getId_Card())) {
				// Dropping the background removes the pressed-state selector, and the arrow is
				// made INVISIBLE rather than GONE, so the row keeps the same layout width.
				hodler.ll_patient.setBackgroundDrawable(null);
				hodler.tv_myself.setVisibility(View.VISIBLE);
				hodler.iv_arrowhead.setVisibility(View.INVISIBLE);
			} else {
				// A recycled view may have last shown the user's own row, so the selector, label
				// and arrow are all restored here.
				hodler.ll_patient
						.setBackgroundResource(R.drawable.selector_stillmore_item);
				hodler.tv_myself.setVisibility(View.INVISIBLE);
				hodler.iv_arrowhead.setVisibility(View.VISIBLE);
			}
		} else {
			hodler.ll_patient
					.setBackgroundResource(R.drawable.selector_stillmore_item);
			hodler.tv_myself.setVisibility(View.INVISIBLE);
			hodler.iv_arrowhead.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class ViewHodler {
		TextView tv_name;
		TextView tv_myself;
		ImageView iv_arrowhead;
		LinearLayout ll_patient;
	}
}
