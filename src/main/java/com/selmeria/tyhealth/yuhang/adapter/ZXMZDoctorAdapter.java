/*
 * Fills a list of doctors (Advice items) with name, hospital and department, specialty, title,
 * status, time span, weekday and a round head photo. Rows are recycled through convertView, and
 * the looked-up child views are kept in a ViewHolder stored as the row's tag. Photos arrive as
 * Base64 text, are decoded and rounded by BitmapUtil.toRoundBitmap, and are cached per doc_code
 * behind soft references. As a result, each doctor's photo is decoded once until the garbage
 * collector clears it.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.Advice;
import com.selmeria.tyhealth.yuhang.utils.BitmapUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZXMZDoctorAdapter extends BaseAdapter {
	
	/**
	 * Keyed by doc_code. A soft value may be cleared under memory pressure; the key then stays in
	 * the map and the photo is decoded again on its next display.
	 */
	Map<String, SoftReference<Bitmap>> iconCache;	//头像数据缓存

	private LayoutInflater inflater;

	private List<Advice> advices;

	public ZXMZDoctorAdapter(Context context, List<Advice> advices) {
		// The list reference is kept, not copied, so addAdvice and the caller share it.
		this.advices = advices;
		inflater = LayoutInflater.from(context);
		iconCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	public int getCount() {

		return advices.size();
	}

	public Object getItem(int position) {
		return advices.get(position);
	}

	public long getItemId(int position) {
		// The item id is just the row position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and the findViewById lookups happen only for a new row; a recycled row gets
		// its holder back from getTag.
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.zxmz_doctor_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.zxmz_doctor_name = (TextView) convertView.findViewById(R.id.zxmz_doctor_name);
			viewHolder.zxmz_hospital_name = (TextView) convertView.findViewById(R.id.zxmz_hospital_name);
			viewHolder.doctor_status = (TextView) convertView.findViewById(R.id.doctor_status);
			viewHolder.zxmz_expert_title = (TextView) convertView.findViewById(R.id.zxmz_expert_title);
			viewHolder.zxmz_doctor_title = (TextView) convertView.findViewById(R.id.zxmz_doctor_title);
			viewHolder.doctor_status = (TextView) convertView.findViewById(R.id.doctor_status);
			viewHolder.doctor_head = (ImageView) convertView.findViewById(R.id.doctor_head);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.dict_code = (TextView) convertView.findViewById(R.id.dict_code);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Advice advice = advices.get(position);
		viewHolder.zxmz_doctor_name.setText(advice.getName());
		// Hospital and department are joined by a full-width dash, e.g. "A" and "B" give "A－B".
		viewHolder.zxmz_hospital_name.setText(advice.getOrg_name()+"－"+advice.getDept_name());
		viewHolder.zxmz_expert_title.setText(advice.getSpecialty());
		viewHolder.zxmz_doctor_title.setText(advice.getTech_title());
		// The status is wrapped in full-width brackets, e.g. "x" shows as "（x）".
		viewHolder.doctor_status.setText("（"+advice.getStatus()+"）");
		// Start and end time are joined by "-".
		viewHolder.tv_time.setText(advice.getStart_time()+"-"+advice.getEnd_time());
		String dict_code = advice.getDict_code();
		// dict_code "1" to "7" maps to Monday through Sunday (星期一 to 星期日).
		if("1".equals(dict_code))
		{
			viewHolder.dict_code.setText("星期一");
		}
		else if("2".equals(dict_code))
		{
			viewHolder.dict_code.setText("星期二");
		}
		else if("3".equals(dict_code))
		{
			viewHolder.dict_code.setText("星期三");
		}
		else if("4".equals(dict_code))
		{
			viewHolder.dict_code.setText("星期四");
		}
		else if("5".equals(dict_code))
		{
			viewHolder.dict_code.setText("星期五");
		}
		else if("6".equals(dict_code))
		{
			viewHolder.dict_code.setText("星期六");
		}
		else if("7".equals(dict_code))
		{
			viewHolder.dict_code.setText("星期日");
		}
		
		// The layout's default head first, so a recycled row whose photo does not decode keeps
		// no other doctor's photo.
		viewHolder.doctor_head.setImageResource(R.drawable.ystx);
		// There are three cases: cached and still alive, the bitmap is reused; cached but cleared,
		// it is decoded and cached again; not cached, it is decoded and cached.
		if(iconCache.containsKey(advice.getDoc_code()))
		{
			SoftReference<Bitmap> softref = iconCache.get(advice.getDoc_code());
			if(softref!=null)
			{
				Bitmap bitMap = softref.get();
				if(bitMap != null)
				{
					viewHolder.doctor_head.setImageBitmap(bitMap);		//重新加载即可
				}
				else
				{
					// The photo is Base64 text; decodeByteArray returns null for bytes it cannot
					// decode, and then the default head stays and nothing is cached.
					byte[] b =  Base64.decode(advice.getPhoto().toString(),Base64.DEFAULT);
					Bitmap pic = BitmapFactory.decodeByteArray(b, 0, b.length);
					if(null!=pic)
					{
						// The rounded copy is what gets cached, so a cache hit skips both decoding
						// and rounding.
						Bitmap roundBitmap = BitmapUtil.toRoundBitmap(pic);
						viewHolder.doctor_head.setImageBitmap(roundBitmap);
						iconCache.put(advice.getDoc_code(), new SoftReference<Bitmap>(roundBitmap));	//添加到缓存列表
					}
				}
			}
		}
		else
		{
			// First display of this doc_code: decode, round, show and cache, or keep the default
			// head if the bytes do not decode.
			byte[] b =  Base64.decode(advice.getPhoto().toString(),Base64.DEFAULT);
			Bitmap pic = BitmapFactory.decodeByteArray(b, 0, b.length);
			if(null!=pic)
			{
				Bitmap roundBitmap = BitmapUtil.toRoundBitmap(pic);
				viewHolder.doctor_head.setImageBitmap(roundBitmap);
				iconCache.put(advice.getDoc_code(), new SoftReference<Bitmap>(roundBitmap));	//添加到缓存列表
			}
		}
		
		
		return convertView;
	}

	public void addAdvice(Advice advice) {
		// Appends to the list shared with the caller; the list view shows the new row after
		// notifyDataSetChanged is called.
		advices.add(advice);
	}

	/**
	 * Holds the child views of one inflated row, filled once when the row is created.
	 */
	public final class ViewHolder {
		public TextView zxmz_doctor_name;
		public TextView zxmz_expert_title;
		public ImageView doctor_head;
		public TextView zxmz_hospital_name;
		public TextView zxmz_doctor_title;
		public TextView doctor_status;
		public TextView tv_time;
		public TextView dict_code;
	}

}
