/*
 * Changes the logged-in user's password. It checks the three fields, sends op 11 with the user id
 * and the old and new passwords, and on success stores the new password both in Config and in the
 * saved login, then closes. Config.phUsers must be set before this screen opens.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.UserEntity;
import com.selmeria.tyhealth.yuhang.request.UserModifyReq;
import com.selmeria.tyhealth.yuhang.response.UserModifyRes;
import com.selmeria.tyhealth.yuhang.service.PreferencesService;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 修改密码: the old password, the new one twice (op 11)
 */
public class EditPassWordActivity extends FinalActivity {

	@ViewInject(id = R.id.btn_back, click = "afinalClick")
	Button btn_back;
	@ViewInject(id = R.id.et_old_password)
	EditText et_old_password;
	@ViewInject(id = R.id.et_new_password)
	EditText et_new_password;
	@ViewInject(id = R.id.et_repeat_password)
	EditText et_repeat_password;
	@ViewInject(id = R.id.btn_edit_password, click = "afinalClick")
	Button btn_edit_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_password);
	}

	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_edit_password:
			// Only emptiness and the repeat match are checked here, with no minimum length. The
			// checks run in order, so only the first failure is shown.
			String oldPwd = et_old_password.getText().toString();
			String pwd = et_new_password.getText().toString();
			if (oldPwd.equals("")) {
				ToastUtil.show(this, "原密码不能为空");
			} else if (pwd.equals("")) {
				ToastUtil.show(this, "新密码不能为空");
			} else if (!pwd.equals(et_repeat_password.getText().toString())) {
				ToastUtil.show(this, "两次密码输入不一致,请重新输入");
			} else {
				modifyPassword(oldPwd, pwd);
			}
			break;
		}
	}

	/**
	 * pwd is final because the success callback stores it after the request returns.
	 */
	private void modifyPassword(String oldPwd, final String pwd) {
		UserEntity entity = new UserEntity();
		// The user id is read from Config.phUsers, which therefore must not be null.
		entity.setUserId(Config.phUsers.getId());
		entity.setOldPwd(oldPwd);
		entity.setPwd(pwd);
		UserModifyReq req = new UserModifyReq();
		req.setPhUser(entity);
		req.setOperType("11");
		GsonServlet<UserModifyReq, UserModifyRes> gServlet = new GsonServlet<UserModifyReq, UserModifyRes>(this);
		gServlet.setUrl(Config.url);
		gServlet.request(req, UserModifyRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<UserModifyReq, UserModifyRes>() {

			@Override
			public void onResponseEndSuccess(UserModifyReq commonReq, UserModifyRes commonRes,
					String errmsg, int responseCode) {
				// the stored login and the TWZX token use the new password
				Config.userPassword = pwd;
				new PreferencesService(EditPassWordActivity.this).saveLoginInfo(
						Config.phUsers.getUser_Account(), pwd, true, Config.phUsers.getId());
				ToastUtil.show(EditPassWordActivity.this, "修改成功");
				finish();
			}

			@Override
			public void onResponseEndErr(UserModifyReq commonReq, UserModifyRes commonRes,
					String errmsg, int responseCode) {
				ToastUtil.show(EditPassWordActivity.this, errmsg);
			}

			@Override
			public void onResponseEnd(UserModifyReq commonReq, UserModifyRes commonRes,
					boolean result, String errmsg, int responseCode) {
			}
		});
	}
}
