/*
 * Fills each row of a consultation list with the patient's name, the reply status, the creation
 * time and the disease name. getView reuses recycled rows through a ViewHolder kept in the view
 * tag, and it reads the Consult at the row's position on every bind.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.Consult;
import com.selmeria.tyhealth.yuhang.utils.DataUtils;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PatientAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Consult> consultList;
	private FinalBitmap fb;

	public PatientAdapter(Context context, List<Consult> consultList) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.consultList = consultList;
		this.fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return consultList.size();
	}

	@Override
	public Object getItem(int position) {
		return consultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// Views are looked up only when a row is first inflated; reused rows take them from the
		// tag.
		if(convertView ==null){
			convertView = inflater.inflate(R.layout.doctor_patient_list_item, null);
			hodler = new ViewHodler();
			hodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hodler.tv_createDate = (TextView) convertView.findViewById(R.id.tv_createDate);
			hodler.tv_diseasename = (TextView) convertView.findViewById(R.id.tv_diseasename);
			hodler.tv_isread = (TextView) convertView.findViewById(R.id.tv_isread);
			hodler.iv_userPhoto = (ImageView) convertView.findViewById(R.id.iv_userPhoto);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHodler) convertView.getTag();
		}
		Consult consult = consultList.get(position);
		if (consult != null) {
			hodler.tv_name.setText(consult.getName());
			String status=consult.getStatus();
			// The label is cleared first, so a reused row does not keep the reply status of the
			// record it showed earlier.
			hodler.tv_isread.setText("");
			if (status!=null) {
				// Status "0" shows not replied and "1" shows replied. Any other value, or null,
				// leaves the label empty.
				if ("0".equals(status)) {
					hodler.tv_isread.setText("未回复");
				}else if("1".equals(status)){
					hodler.tv_isread.setText("已回复");
				}
			}
		}
		Date date = consult.getCreateDate();
		// Formats month-day with 24-hour time and seconds, leaving out the year.
		hodler.tv_createDate.setText(DataUtils.getStringByFormat(date, "MM-dd HH:mm:ss"));
		hodler.tv_diseasename.setText(consult.getDiseaseName());
		return convertView;
	}

	/**
	 * Caches the child views of one row between binds.
	 */
	public class ViewHodler {
		TextView tv_name;
		TextView tv_createDate;
		TextView tv_diseasename;
		TextView tv_isread;
		ImageView iv_userPhoto;
	}

}
