/*
 * Shows the messages of one consultation session. onCreate reads the session id from the launching
 * intent and sends a single request for its messages, with a message-list size of 0 and a page
 * size of 10. The reply comes back through a GsonServlet callback, which stores the returned list
 * and binds a new PatientCounselingListAdapter to the list view. The back button closes the
 * screen.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.PatientCounselingListAdapter;
import com.selmeria.tyhealth.yuhang.adapter.PatientDetailsListAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhConsultMessage;
import com.selmeria.tyhealth.yuhang.request.MobileConsultReq;
import com.selmeria.tyhealth.yuhang.response.MobileConsultMessageRes;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PatientDetailsListActivity extends FinalActivity  {

	/**
	 * Both views send their clicks to ivClick by name, but ivClick acts only on the back button's
	 * id.
	 */
	@ViewInject(id= R.id.lv_communicate_list,click="ivClick")
	ListView lv_communicate_list;
	@ViewInject(id= R.id.btn_back,click="ivClick")
	Button btn_back;
	private PatientCounselingListAdapter adapter;
	/**
	 * A successful reply replaces this list rather than adding to it, so it holds only the latest
	 * set of messages.
	 */
	private List<PhConsultMessage> messageList = new ArrayList<PhConsultMessage>();
	private String sessionId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.patient_details_list);
		// This is null when the intent lacks the extra, and it is passed to the request as it is.
		sessionId = this.getIntent().getStringExtra("sessionId");
		queryConsult(sessionId, 0, 10);
	}

	private void intiView() {
		PatientDetailsListAdapter adapter = new PatientDetailsListAdapter(this);
		lv_communicate_list.setAdapter(adapter);
		
	}
	public void ivClick(View v){
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	/**
	 * 查询问诊单
	 * @param sessionId
	 * @param messageListSize
	 * @param pageSize
	 */
	private void queryConsult(String sessionId,Integer messageListSize,Integer pageSize) {
		MobileConsultReq req = new MobileConsultReq();
		req.setSessionId(sessionId);
		// The first call passes 0 here and 10 as the page size; no other call in this class asks
		// for more.
		req.setMessageListSize(messageListSize);
		req.setPageSize(pageSize);
		req.setOperType("333");
		GsonServlet<MobileConsultReq, MobileConsultMessageRes> gsServlet = new GsonServlet<MobileConsultReq, MobileConsultMessageRes>(this);
		gsServlet.request(req, MobileConsultMessageRes.class);
		gsServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileConsultReq, MobileConsultMessageRes>() {
			@Override
			public void onResponseEnd(MobileConsultReq commonReq, MobileConsultMessageRes commonRes,boolean requestSuccess, String msg, int stateCode) {
			}
			@Override
			public void onResponseEndSuccess(MobileConsultReq commonReq,MobileConsultMessageRes commonRes, String errmsg, int responseCode) {
				// When the reply or its list is null nothing changes on screen, and any adapter
				// already bound stays in place.
				if (commonRes != null) {
					messageList = commonRes.getMessageList();
					if(messageList!=null){
						adapter = new PatientCounselingListAdapter(PatientDetailsListActivity.this,messageList,"");
						lv_communicate_list.setAdapter(adapter);
					}
				}
			}

			@Override
			public void onResponseEndErr(MobileConsultReq commonReq,
					MobileConsultMessageRes commonRes, String errmsg,
					int responseCode) {
			
			}
		});
		
	}
}
