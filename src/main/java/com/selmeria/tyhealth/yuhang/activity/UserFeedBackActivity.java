/*
 * Collects user feedback. On submit, the contact and content fields are read, packed into an
 * OpSuggest with a device description and the system value, and posted as operation 380 to
 * Config.url. A non-null success response shows a toast and closes the screen, while an error
 * shows the server's message and keeps the screen open. The btn_selectcity button simply finishes
 * the activity.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.OpSuggest;
import com.selmeria.tyhealth.yuhang.request.MobileSuggestReq;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.CommonRes;
import com.ideal2.base.gson.GsonServlet;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class UserFeedBackActivity extends FinalActivity {
	@ViewInject(id = R.id.et_feedback_contacts)
	EditText et_feedback_contacts;
	@ViewInject(id = R.id.et_feedback_content)
	EditText et_feedback_content;
	@ViewInject(click = "afinalClick", id = R.id.btn_selectcity)
	Button btn_selectcity;
	@ViewInject(click = "afinalClick", id = R.id.tv_post_message)
	TextView tv_post_message;

	/**
	 * Built once in onCreate from the device model, Config.mobile and the OS release; for example,
	 * model "X1", mobile "M" and release "4.4" give "X1 M4.4".
	 */
	private String phoneModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userfeedback);
		String model = Build.MODEL;
		String version = Build.VERSION.RELEASE;
		phoneModel=model+" "+Config.mobile+version;
	}

	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.btn_selectcity:
			finish();
			break;
		case R.id.tv_post_message:
			// The hint appears only when both fields are empty. If either has text, the suggestion
			// is sent; for example, filled content with an empty contact still submits.
			if ("".equals(et_feedback_contacts.getText().toString()) && "".equals(et_feedback_content.getText().toString())) {
				Toast.makeText(UserFeedBackActivity.this, "联系方式或内容不能为空",	Toast.LENGTH_SHORT).show();
			} else {
				querySuggest();
			}
			break;
		}
	}
	/**
	 * Reads both fields again at send time, so the text present when the request is built is what
	 * gets posted.
	 */
	private void querySuggest(){
		MobileSuggestReq req = new MobileSuggestReq();
		OpSuggest suggest=new OpSuggest();
		suggest.setContent(et_feedback_content.getText().toString());
		suggest.setContactway(et_feedback_contacts.getText().toString());
		suggest.setPhoneModel(phoneModel);
		suggest.setSystem(Config.mobile);
		req.setSuggest(suggest);
		req.setOperType("380");
		//网络请求
				GsonServlet<MobileSuggestReq, CommonRes> suggestServlet = new GsonServlet<MobileSuggestReq, CommonRes>(UserFeedBackActivity.this);
				suggestServlet.setUrl(Config.url);
				suggestServlet.request(req, CommonRes.class);
				suggestServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileSuggestReq, CommonRes>(){

					@Override
					public void onResponseEnd(MobileSuggestReq commonReq,
							CommonRes commonRes, boolean result, String errmsg,
							int responseCode) {
						
					}

					@Override
					public void onResponseEndSuccess(MobileSuggestReq commonReq,
							CommonRes commonRes, String errmsg, int responseCode) {
						// A null body gets neither the toast nor the close, so the screen stays
						// open.
						if(commonRes!=null){
							ToastUtil.show(UserFeedBackActivity.this, "发送成功");
							finish();
						}
					}

					@Override
					public void onResponseEndErr(MobileSuggestReq commonReq,
							CommonRes commonRes, String errmsg, int responseCode) {
						// Shows errmsg exactly as received and leaves the form filled, so the user
						// can submit again.
						Toast.makeText(UserFeedBackActivity.this,
								errmsg, Toast.LENGTH_SHORT).show();
					}
					
				});
	}
}
