/*
 * Fetches the logged-in user's consultation sessions with operation type 329 and lists them;
 * tapping a session opens PatientCounselingListActivity2. That screen's session id, target uid,
 * name and photo are taken from the session's second message. Config.phUsers must be non-null
 * before this screen starts, since querySessions reads its id straight away.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.ConsultingCaseListAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhConsultMessage;
import com.selmeria.tyhealth.yuhang.entity.PhConsultSession;
import com.selmeria.tyhealth.yuhang.request.MobileConsultReq;
import com.selmeria.tyhealth.yuhang.response.MobileConsultRes;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的消息：我与医生的咨询会话，点选进入会话。
 */
public class MessageListActvity extends FinalActivity {
	@ViewInject(id = R.id.lv_communicate_list)
	ListView lv_communicate_list;
	@ViewInject(click = "afinalClick", id = R.id.btn_back)
	Button btn_back;

	/**
	 * Null until a successful response. The adapter is built from this same list, so a row
	 * position indexes it directly.
	 */
	private List<PhConsultSession> sessionList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list);
		lv_communicate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// message 0 is mine, message 1 the doctor's answer
				List<PhConsultMessage> messageList = sessionList.get(position).getMessageList();
				Intent intent = new Intent(MessageListActvity.this,
						PatientCounselingListActivity2.class);
				// With fewer than two messages, or a null list, the chat screen still opens but
				// receives none of the four extras.
				if (messageList != null && messageList.size() >= 2) {
					PhConsultMessage doctor = messageList.get(1);
					intent.putExtra("sessionId", doctor.getSessionId());
					// The doctor's uid from message 1 becomes targetId; getUser() on that message
					// supplies the display name and photo.
					intent.putExtra("targetId", doctor.getUid());
					intent.putExtra("name", doctor.getUser().getName());
					intent.putExtra("docPhoto", doctor.getUser().getUser_Photo());
				}
				startActivity(intent);
			}
		});
		querySessions();
	}

	/**
	 * 查询我的会话(329)
	 */
	private void querySessions() {
		MobileConsultReq req = new MobileConsultReq();
		req.setUid(Config.phUsers.getId());
		// Only page 1 with 20 rows is ever requested, so at most the first 20 sessions appear.
		// This class requests no further pages.
		req.setPageIndex(1);
		req.setPageSize(20);
		req.setOperType("329");
		GsonServlet<MobileConsultReq, MobileConsultRes> gServlet = new GsonServlet<MobileConsultReq, MobileConsultRes>(
				this);
		gServlet.request(req, MobileConsultRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileConsultReq, MobileConsultRes>() {
			@Override
			public void onResponseEndSuccess(MobileConsultReq commonReq,
					MobileConsultRes commonRes, String errmsg, int responseCode) {
				// A null response or list keeps the previous sessions and adapter unchanged.
				if (commonRes != null && commonRes.getSessionList() != null) {
					sessionList = commonRes.getSessionList();
					lv_communicate_list.setAdapter(new ConsultingCaseListAdapter(
							MessageListActvity.this, sessionList));
				}
			}

			@Override
			public void onResponseEndErr(MobileConsultReq commonReq,
					MobileConsultRes commonRes, String errmsg, int responseCode) {
				ToastUtil.show(MessageListActvity.this, errmsg);
			}

			@Override
			public void onResponseEnd(MobileConsultReq commonReq,
					MobileConsultRes commonRes, boolean result, String errmsg,
					int responseCode) {
			}
		});
	}

	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
