/*
 * Shows the messages of one consultation session and lets the user post to it. The title and
 * session id come from the starting intent. The message list is loaded once on creation and again
 * after each accepted post. A post goes out with the session id and the current user's id from
 * Config.phUsers. A zero error number in the reply clears the input and triggers a reload through
 * mHandler. Failed requests show nothing, except for a nonzero error number on a post.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.ConsultDetailAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhConsultMessage;
import com.selmeria.tyhealth.yuhang.request.MobileConsultReq;
import com.selmeria.tyhealth.yuhang.response.MobileConsultMessageRes;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我要会诊详情
 */
public class ConsultationDetailActivity extends FinalActivity{
	
	/**
	 * Read from the "title" and "sessionId" extras in onCreate before initView runs, which uses
	 * both.
	 */
	private String title;
	private String sessionId;
	
	@ViewInject(id=R.id.top_title)
	TextView top_title;
	
	@ViewInject(id=R.id.btn_back,click="afinalClick")
	Button btn_back;
	
	@ViewInject(id=R.id.et_content)
	EditText et_content;
	@ViewInject(id=R.id.btn_submit,click="afinalClick")
	Button btn_submit;
	
	@ViewInject(id=R.id.lv_consult_message)
	ListView lv_consult_message;
	
	/**
	 * Created on the first successful load and reused afterwards, with its list swapped on each
	 * reload.
	 */
	private ConsultDetailAdapter adapter;
	
	private List<PhConsultMessage> messageLists;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultation_detail);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		sessionId = intent.getStringExtra("sessionId");
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){	
		top_title.setText(title);	
		queryConsultNew();
	}
	
	/**
	 * 统一事件处理
	 * 
	 * @param v
	 */
	public void afinalClick(View v) {
		switch (v.getId()) {
		/* 返回 */
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_submit:
			// Only an empty string is refused, so text made only of spaces is sent as a message.
			if(et_content.getText()!=null&&!"".equals(et_content.getText().toString())){
				sendMessage();
			}else{
				ToastUtil.show(v.getContext(), "发送内容不能为空");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 发送信息
	 */
	private void sendMessage(){
		
		// 构造服务器请求体
		MobileConsultReq commonReq = new MobileConsultReq();
		commonReq.setMessageContent(et_content.getText().toString());
		// Config.phUsers is dereferenced without a check, so a user must be set there before this
		// screen posts or loads.
		commonReq.setUid(Config.phUsers.getId());
		commonReq.setSessionId(sessionId);
		commonReq.setOperType("328");
		// 服务器请求
		GsonServlet<MobileConsultReq, MobileConsultMessageRes> gsServlet = new GsonServlet<MobileConsultReq, MobileConsultMessageRes>(
				this);
		gsServlet.request(commonReq, MobileConsultMessageRes.class);
		gsServlet
				.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileConsultReq, MobileConsultMessageRes>() {

					@Override
					public void onResponseEnd(MobileConsultReq commonReq,
							MobileConsultMessageRes commonRes, boolean result,
							String msgErr, int responseCode) {
						
					}

					@Override
					public void onResponseEndSuccess(
							MobileConsultReq commonReq,
							MobileConsultMessageRes commonRes, String msgErr,
							int responseCode) {
							if(commonRes!=null){
								//如果发送成功则重新查询会诊内容
								int msgNo =	commonRes.getErrMsgNo();
								// A zero from getErrMsgNo means the post was accepted. Any other
								// number shows "发送失败" and keeps the typed text.
								if(msgNo == 0){
									et_content.setText("");
									mHandler.sendEmptyMessage(0);
								}else{
									ToastUtil.show(ConsultationDetailActivity.this, "发送失败");
								}
							}
					}

					@Override
					public void onResponseEndErr(MobileConsultReq commonReq,
							MobileConsultMessageRes commonRes, String msgErr,
							int responseCode) {
						
					}
				});
		
		
	}
	
	/**
	 * 查询会诊详情
	 */
	private void queryConsultNew(){
			
				// 构造服务器请求体
				MobileConsultReq commonReq = new MobileConsultReq();
				commonReq.setSessionId(sessionId);
				commonReq.setUid(Config.phUsers.getId());
				commonReq.setOperType("333");
				// 服务器请求
				GsonServlet<MobileConsultReq, MobileConsultMessageRes> gsServlet = new GsonServlet<MobileConsultReq, MobileConsultMessageRes>(
						this);
				gsServlet.request(commonReq, MobileConsultMessageRes.class);
				// setShowDialog(false) is applied to this load, on first open and on every reload.
				// Posts keep the servlet's default.
				gsServlet.setShowDialog(false);
				gsServlet
						.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileConsultReq, MobileConsultMessageRes>() {

							@Override
							public void onResponseEnd(
									MobileConsultReq commonReq,
									MobileConsultMessageRes commonRes,
									boolean result, String msgErr, int responseCode) {
								
							}

							@Override
							public void onResponseEndSuccess(
									MobileConsultReq commonReq,
									MobileConsultMessageRes commonRes,
									String msgErr, int responseCode) {
								if (commonRes != null) {
									// The old list is emptied in place before being replaced. That
									// list is the one the adapter still holds until
									// setMessageLists swaps in the new one.
									if(messageLists!=null&&messageLists.size()>0){
										messageLists.clear();
									}
									messageLists = commonRes.getMessageList();
										// The first reply creates the adapter. Later replies hand
										// the new list to it and refresh, keeping the same
										// ListView adapter.
										if(adapter!=null){
											adapter.setMessageLists(messageLists);
											adapter.notifyDataSetChanged();
										}else{
											adapter = new ConsultDetailAdapter(ConsultationDetailActivity.this, messageLists);
											lv_consult_message.setAdapter(adapter);
										}
									
								}
								
							}

							@Override
							public void onResponseEndErr(
									MobileConsultReq commonReq,
									MobileConsultMessageRes commonRes,
									String msgErr, int responseCode) {
								
							}
						});
	}
	
	
	
	/**
	 * Created during field setup, on the thread that builds the activity. Message 0 reruns
	 * queryConsultNew, and sendMessage is its only sender shown. Other codes are ignored.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				queryConsultNew();
				break;
			default:
				break;
			}
		}
	};
}
