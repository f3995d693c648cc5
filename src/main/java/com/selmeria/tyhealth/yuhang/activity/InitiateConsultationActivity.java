/*
 * Lets the user write a title and message and send them as a consultation to the hospital, and
 * optionally the department, held in Config. The department name and consultation type come from
 * intent extras; the name only sets the header, which falls back to Config.hosName. Submit
 * requires both fields to be non-blank, then sendMessage builds the request from the text, the
 * parsed type and the user, hospital and department in Config. The screen closes only when the
 * server answers with error number 0.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.request.MobileConsultReq;
import com.selmeria.tyhealth.yuhang.response.MobileConsultMessageRes;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 发起就诊咨询
 *
 */
public class InitiateConsultationActivity extends FinalActivity{
	@ViewInject(click = "afinalClick",id = R.id.btn_back)
	Button btn_back;
	@ViewInject(click = "afinalClick",id = R.id.btn_submit)
	Button btn_submit;
	@ViewInject(id = R.id.et_title)
	EditText et_title;
	@ViewInject(id = R.id.et_content)
	EditText et_content;
	@ViewInject(id = R.id.top_title)
	TextView top_title;
	private String dep_name;//咨询的科室
	/**
	 * Must be a decimal integer string, because sendMessage parses it with Integer.parseInt, which
	 * throws on null or non-numeric text.
	 */
	private String zixun_type;//咨询的类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.initiate_consultation);
		dep_name = this.getIntent().getStringExtra("dep_name");
		zixun_type = this.getIntent().getStringExtra("zixun_type");
		initView();
	}
	
	private void initView() {
		// "".equals(null) is false, so a null name reaches the null test and falls back too; for
		// example, dep_name "" shows Config.hosName.
		if(!"".equals(dep_name) && dep_name != null){
			top_title.setText(dep_name);
		}else{
			top_title.setText(Config.hosName);
		}
	}

	public void afinalClick(View v){
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
				
			case R.id.btn_submit:
				// trim() makes whitespace-only input count as empty, so "   " shows the title
				// prompt; content is checked only after the title passes.
				if(et_title.getText()==null || "".equals(et_title.getText().toString().trim())){
					ToastUtil.show(v.getContext(), "请输入标题");
				}else if(et_content.getText()==null || "".equals(et_content.getText().toString().trim())){
					ToastUtil.show(v.getContext(), "请输入内容");
				}else{
					sendMessage();
				}
				break;
		}
	}

	/**
	 * 向对应医院 发送消息
	 */
	private void sendMessage() {
		MobileConsultReq req = new MobileConsultReq();//请求对象
		// The untrimmed text is sent, so leading and trailing spaces are kept.
		req.setDeseaseName(et_title.getText().toString());
		req.setMessageContent(et_content.getText().toString());
		req.setType(Integer.parseInt(zixun_type));
		// Requires a logged-in user in Config.phUsers.
		req.setUid(Config.phUsers.getId());
		req.setHosId(Config.hosId);
		// Only the empty string is skipped; a null Config.deptId passes this test and is set as
		// is.
		if(!"".equals(Config.deptId)){
			req.setDeptId(Config.deptId);
		}
		req.setOperType("328");
		
		GsonServlet<MobileConsultReq, MobileConsultMessageRes> gsServlet = new GsonServlet<MobileConsultReq, MobileConsultMessageRes>(this);
		gsServlet.request(req, MobileConsultMessageRes.class);
		gsServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileConsultReq, MobileConsultMessageRes>() {
			@Override
			public void onResponseEnd(MobileConsultReq commonReq, MobileConsultMessageRes commonRes, boolean result, String errmsg, int responseCode) {
			}

			@Override
			public void onResponseEndSuccess(MobileConsultReq commonReq, MobileConsultMessageRes commonRes, String errmsg, int responseCode) {
				if(commonRes!=null){
					int msgNo = commonRes.getErrMsgNo();
					// Only errMsgNo 0 counts as sent; any other number keeps the screen and its
					// text for a retry, and a null response shows nothing.
					if(msgNo == 0){
						ToastUtil.show(InitiateConsultationActivity.this, "发送成功");
						InitiateConsultationActivity.this.finish();
					}else{
						ToastUtil.show(InitiateConsultationActivity.this, "发送失败");
					}
				}
			}

			@Override
			public void onResponseEndErr(MobileConsultReq commonReq, MobileConsultMessageRes commonRes, String errmsg, int responseCode) {
				// Request errors show the same failure toast and leave the screen open.
				ToastUtil.show(InitiateConsultationActivity.this, "发送失败");
			}
		});
		
	}
}
