/*
 * Displays consultation messages in rows of the consult_message_item layout, showing each sender's
 * name, the message text and the send time. The backing list can be replaced through
 * setMessageLists. getCount and getView read the current list on every call, so a replaced list is
 * used at the next redraw. Rows are recycled through a ViewHolder kept in the view tag.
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
import com.selmeria.tyhealth.yuhang.entity.PhConsultMessage;
import com.selmeria.tyhealth.yuhang.utils.DataUtils;

import java.util.Date;
import java.util.List;

public class ConsultDetailAdapter extends BaseAdapter {

	private Context context;
	private List<PhConsultMessage> messageLists;

	public ConsultDetailAdapter(Context context,
			List<PhConsultMessage> messageLists) {
		this.context = context;
		this.messageLists = messageLists;
	}

	/**
	 * Only the reference is swapped; the adapter does not notify its list view, so the caller has
	 * to call notifyDataSetChanged afterwards for the new messages to appear.
	 */
	public void setMessageLists(List<PhConsultMessage> messageLists) {
		this.messageLists = messageLists;
	}

	@Override
	public int getCount() {
		return this.messageLists.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.consult_message_item, null);
			holder.tv_send_user_name = (TextView) convertView
					.findViewById(R.id.tv_send_user_name);
			holder.tv_message_content = (TextView) convertView
					.findViewById(R.id.tv_message_content);
			holder.tv_send_time = (TextView) convertView
					.findViewById(R.id.tv_send_time);
			holder.iv_consult_line = (ImageView) convertView
					.findViewById(R.id.iv_consult_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhConsultMessage phConsultMessage = this.messageLists.get(position);
		holder.tv_send_user_name
				.setText(phConsultMessage.getUser().getName());
		holder.tv_message_content.setText(phConsultMessage
				.getMessageContent());
		Date createDate = phConsultMessage.getCreateDate();
		// Times are written with the pattern yyyy-MM-dd HH:mm:ss, which gives a 24-hour clock with
		// seconds.
		holder.tv_send_time.setText(DataUtils.getStringByFormat(createDate,
				"yyyy-MM-dd HH:mm:ss"));
		return convertView;
	}

	class ViewHolder {
		TextView tv_send_user_name;
		TextView tv_message_content;
		TextView tv_send_time;
		ImageView iv_consult_line;
	}
}
