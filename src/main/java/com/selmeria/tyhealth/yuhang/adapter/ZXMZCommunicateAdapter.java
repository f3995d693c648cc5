/*
 * Shows a doctor–user message thread as list rows. The constructor reverses the message list in
 * place. For each row, getView then picks a layout from that message's status. Status "2" rows use
 * the doctor layout with the one Bitmap passed in as the head picture. Status "1" rows use the
 * user's own layout, which shows only time and text.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.LeaveMsg;

import java.util.Collections;
import java.util.List;

/**
 * 医生端与用户端的对话的适配器
 */
public class ZXMZCommunicateAdapter extends BaseAdapter 
{
	private LayoutInflater inflater;
	/**
	 * One head image, set on every doctor row; user rows show no image.
	 */
	private Bitmap bitmap;
	private List<LeaveMsg> leaveMsgs;
	
	public ZXMZCommunicateAdapter(Context context, List<LeaveMsg> leaveMsgs, Bitmap bitmap) {
		inflater = LayoutInflater.from(context);
		// Collections.reverse changes the caller's list in place, so the caller sees the reversed
		// order too; for [a, b, c], row 0 then shows c.
		Collections.reverse(leaveMsgs);
		this.leaveMsgs = leaveMsgs;
		this.bitmap = bitmap;
	}
	
	public int getCount() 
	{
		return leaveMsgs.size();
	}

	public Object getItem(int position) 
	{
		return leaveMsgs.get(position);
	}

	public long getItemId(int position) 
	{
		// The item id is just the row position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		LeaveMsg leaveMsg = leaveMsgs.get(position);
		String status = leaveMsg.getStatus();
		// Every call inflates a fresh row from one of the two layouts; convertView is never
		// reused.
		View view = null;
		if("2".equals(status))
		{
			view = inflater.inflate(R.layout.dialogue_item_doctor, null);
			TextView tv_doc_content = (TextView) view.findViewById(R.id.tv_doc_content);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			ImageView doctor_head = (ImageView) view.findViewById(R.id.doctor_head);
			doctor_head.setImageBitmap(bitmap);
			tv_doc_content.setText(leaveMsg.getContent());
			tv_time.setText(leaveMsg.getCreate_time());
		}
		else if("1".equals(status))
		{
			view = inflater.inflate(R.layout.dialogue_item_my, null);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_time.setText(leaveMsg.getCreate_time());
			tv_content.setText(leaveMsg.getContent());
		}
		
		return view;
	}

}
