/*
 * Resets a forgotten password. Tapping "get code" makes a four-digit code, keeps it in codeStr and
 * asks the server to text it to the phone with op 102. The submit button compares the typed code
 * with codeStr, checks the new password, and sends op 12 with the phone as the account, then opens
 * the login. The code must be requested before submitting, and only the latest code matches.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.request.SmsReq;
import com.selmeria.tyhealth.yuhang.request.UserReq;
import com.selmeria.tyhealth.yuhang.response.SmsRes;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.IDCardUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.CommonRes;
import com.ideal2.base.gson.GsonServlet;

import java.security.SecureRandom;
import java.util.Random;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 找回密码: a code by SMS (op 102) to the phone, then a new password (op 12), then the login.
 */
public class FindPasswordActivity extends FinalActivity {
	@ViewInject(id = R.id.et_find_phone)
	EditText et_find_phone;
	@ViewInject(id = R.id.et_find_code)
	EditText et_find_code;
	@ViewInject(id = R.id.et_find_password)
	EditText et_find_password;
	@ViewInject(id = R.id.et_find_repwd)
	EditText et_find_repwd;
	@ViewInject(click = "afinalClick", id = R.id.ll_find_getcode)
	LinearLayout ll_find_getcode;
	@ViewInject(click = "afinalClick", id = R.id.bt_find)
	Button bt_find;
	@ViewInject(click = "afinalClick", id = R.id.btn_selectcity)
	Button btn_selectcity;

	// the code sent last, "" before
	private String codeStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
	}

	public void afinalClick(View v) {
		// The phone field is read on every click, so both the code request and the reset use what
		// is in the field at that moment.
		String phone = et_find_phone.getText().toString().trim();
		switch (v.getId()) {
		// btn_selectcity leaves for the login screen and closes this one.
		case R.id.btn_selectcity:
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		case R.id.ll_find_getcode:
			if (!IDCardUtil.isMobileNO(phone)) {
				ToastUtil.show(this, "您输入的手机号码无效");
				return;
			}
			// Four random digits are appended as text, e.g. 0, 7, 3, 9 give "0739", so leading
			// zeros are kept. Each tap replaces the previous code.
			Random random = new SecureRandom();
			codeStr = "";
			for (int i = 0; i < 4; i++) {
				codeStr += random.nextInt(10);
			}
			SmsReq smsreq = new SmsReq();
			smsreq.setContent("您的验证码为：" + codeStr + "(天翼健康)");
			smsreq.setDest_number(phone);
			smsreq.setOperType("102");
			sendSmsMessge(smsreq);
			// The toast appears as soon as the request is issued, not after the server confirms
			// the send.
			ToastUtil.show(this, "验证码已经发送,请及时查看");
			break;
		case R.id.bt_find:
			String pwd = et_find_password.getText().toString();
			if (!IDCardUtil.isMobileNO(phone)) {
				ToastUtil.show(this, "您输入的手机号码无效");
			} else if ("".equals(codeStr) || !codeStr.equals(et_find_code.getText().toString().trim())) {
				ToastUtil.show(this, "验证码错误");
			} else if (pwd.length() < 6) {
				ToastUtil.show(this, "请输入有效密码");
			} else if (!pwd.equals(et_find_repwd.getText().toString())) {
				ToastUtil.show(this, "两次密码输入不一致,请重新输入");
			} else {
				resetPassword(phone, pwd);
			}
			break;
		}
	}

	private void resetPassword(String phone, String pwd) {
		if (!HttpUtil.checkNet(this)) {
			ToastUtil.show(this, "网络连接失败");
			return;
		}
		UserReq req = new UserReq();
		// The phone number serves as the account whose password is reset.
		req.setUserAccount(phone);
		req.setPwd(pwd);
		req.setOperType("12");
		GsonServlet<UserReq, CommonRes> gServlet = new GsonServlet<UserReq, CommonRes>(this);
		gServlet.setUrl(Config.url);
		gServlet.request(req, CommonRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<UserReq, CommonRes>() {

			@Override
			public void onResponseEndSuccess(UserReq commonReq, CommonRes commonRes, String errmsg,
					int responseCode) {
				ToastUtil.show(FindPasswordActivity.this, "密码已重置,请登录");
				startActivity(new Intent(FindPasswordActivity.this, LoginActivity.class));
				finish();
			}

			@Override
			public void onResponseEndErr(UserReq commonReq, CommonRes commonRes, String errmsg,
					int responseCode) {
				ToastUtil.show(FindPasswordActivity.this, errmsg);
			}

			@Override
			public void onResponseEnd(UserReq commonReq, CommonRes commonRes, boolean result,
					String errmsg, int responseCode) {
			}
		});
	}

	/**
	 * No response listener is attached, so the result of the send is never shown.
	 * setShowDialog(false) turns off the library's dialog for this request.
	 */
	private void sendSmsMessge(SmsReq smsreq) {
		GsonServlet<SmsReq, SmsRes> gsonServlet = new GsonServlet<SmsReq, SmsRes>(this);
		gsonServlet.setUrl(Config.url);
		gsonServlet.request(smsreq, SmsRes.class);
		gsonServlet.setShowDialog(false);
	}
}
