/*
 * Lists consultation sessions in rows of the consulting_case_list_item layout. In each row, the
 * first message of a session stands for the user and the second for the doctor. Names, message
 * texts and head photos for both sides come from those two messages. The disease name and creation
 * date come from the session itself. One FinalBitmap instance, created in the constructor, loads
 * every photo into its ImageView. Rows are recycled through a ViewHodler held in the view tag.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhConsultMessage;
import com.selmeria.tyhealth.yuhang.entity.PhConsultSession;
import com.selmeria.tyhealth.yuhang.utils.DataUtils;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ConsultingCaseListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PhConsultSession> sessionList;
	private FinalBitmap fb;

	public ConsultingCaseListAdapter(Context context,
			List<PhConsultSession> sessionList) {
		// The inflater is built once from the context here, so getView does not have to look it up
		// for each row.
		this.inflater = LayoutInflater.from(context);
		this.sessionList = sessionList;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return sessionList.size();
	}

	@Override
	public Object getItem(int position) {
		return sessionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.consulting_case_list_item,
					null);
			hodler.user_head = (ImageView) convertView
					.findViewById(R.id.user_head);
			hodler.doctor_head = (ImageView) convertView
					.findViewById(R.id.doctor_head);
			hodler.tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			hodler.tv_doctor_name = (TextView) convertView
					.findViewById(R.id.tv_doctor_name);
			hodler.tv_disease = (TextView) convertView
					.findViewById(R.id.tv_disease);
			hodler.tv_illness = (TextView) convertView
					.findViewById(R.id.tv_illness);
			hodler.tv_doctor_illness = (TextView) convertView
					.findViewById(R.id.tv_doctor_illness);
			hodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		PhConsultSession session = sessionList.get(position);
		// A null entry is tolerated: no fields are bound and the view is returned as it is.
		if (null != session) {
			List<PhConsultMessage> messageList = session.getMessageList();
			// Both sides need at least two messages, with index 0 for the user and index 1 for the
			// doctor. A session with zero or one message only gets the disease name and date
			// below.
			if (messageList != null && messageList.size() >= 2) {
				PhConsultMessage userMessage = messageList.get(0);
				String user_Photo;
				if (userMessage != null && userMessage.getUser() != null) {
					// A null user name is shown as an empty string rather than the text "null".
					hodler.tv_user_name.setText(userMessage.getUser()
							.getName() == null ? "" : userMessage.getUser()
							.getName());
					// The 病情： label is always written; null content leaves just the label.
					hodler.tv_illness
							.setText("病情：" + (userMessage.getMessageContent() == null ? ""
									: userMessage.getMessageContent()));
					user_Photo = userMessage.getUser().getUser_Photo();
					// A null or empty photo skips loading. A value starting with http is used as a
					// complete address, while any other value is treated as relative, so "a.jpg"
					// loads from Config.down_path + "a.jpg".
					if (user_Photo != null && !"".equals(user_Photo)) {
						if (user_Photo.startsWith("http")) {
							fb.display(hodler.user_head, user_Photo);
						} else {
							fb.display(hodler.user_head, Config.down_path
									+ user_Photo);
						}
					}
				}
				// The doctor side follows the same pattern as the user side but reads the second
				// message.
				PhConsultMessage doctorMessage = messageList.get(1);
				if (doctorMessage != null && doctorMessage.getUser() != null) {
					hodler.tv_doctor_name.setText(doctorMessage.getUser()
							.getName());
					hodler.tv_doctor_illness.setText("病情："
							+ (doctorMessage.getMessageContent() == null ? ""
									: doctorMessage.getMessageContent()));
					fb.display(
							hodler.doctor_head,
							Config.down_path
									+ doctorMessage.getUser().getUser_Photo());
					// The same photo rule as for the user applies: a value starting with http is
					// used as is, any other non-empty value is prefixed with Config.down_path.
					user_Photo = doctorMessage.getUser().getUser_Photo();
					if (user_Photo != null && !"".equals(user_Photo)) {
						if (user_Photo.startsWith("http")) {
							fb.display(hodler.doctor_head, user_Photo);
						} else {
							fb.display(hodler.doctor_head, Config.down_path
									+ user_Photo);
						}
					}
				}
			}
			// These two fields are set for every non-null session, whatever its message count. The
			// date is formatted as yyyy-MM-dd, without a time.
			hodler.tv_disease.setText(session.getDiseaseName());
			Date date = session.getCreateDate();
			hodler.tv_time.setText(DataUtils.getStringByFormat(date,
					"yyyy-MM-dd"));
		}
		return convertView;
	}

	public class ViewHodler {
		ImageView user_head;
		ImageView doctor_head;
		TextView tv_user_name;
		TextView tv_doctor_name;
		TextView tv_disease;
		TextView tv_illness;
		TextView tv_doctor_illness;
		TextView tv_time;
	}
}
