/*
 * Edits the logged-in user's personal data, prefilled from Config.phUsers. On save, the name must
 * be non-empty and the ID card must pass IDCardUtil. The fields are then sent with op 11, and
 * Config.phUsers is updated only after the server answers with result 1, so the shared user never
 * holds unsaved edits. The "isFirst" extra changes only the heading.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhUser;
import com.selmeria.tyhealth.yuhang.entity.UserEntity;
import com.selmeria.tyhealth.yuhang.request.UserModifyReq;
import com.selmeria.tyhealth.yuhang.response.UserModifyRes;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.IDCardUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.text.ParseException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 编辑资料 (My services; after registration with "isFirst": 完善个人信息): the user's personal
 * data, saved with op 11 into Config.phUsers.
 */
public class EditPersonInfoActivity extends FinalActivity {
	@ViewInject(id = R.id.tv_edit_title)
	TextView tv_edit_title;
	@ViewInject(id = R.id.et_edit_name)
	EditText et_edit_name;
	@ViewInject(id = R.id.et_edit_idcard)
	EditText et_edit_idcard;
	@ViewInject(id = R.id.et_edit_address)
	EditText et_edit_address;
	@ViewInject(id = R.id.et_edit_contact_name)
	EditText et_edit_contact_name;
	@ViewInject(id = R.id.et_edit_contact_phone)
	EditText et_edit_contact_phone;
	@ViewInject(click = "afinalClick", id = R.id.bt_edit_save)
	Button bt_edit_save;
	@ViewInject(click = "afinalClick", id = R.id.btn_selectcity)
	Button btn_selectcity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_person_info);
		if (getIntent().getBooleanExtra("isFirst", false)) {
			tv_edit_title.setText("完善个人信息");
		}
		// The prefill reads Config.phUsers directly, so this screen needs a logged-in user.
		PhUser user = Config.phUsers;
		et_edit_name.setText(user.getName());
		et_edit_idcard.setText(user.getId_Card());
		et_edit_address.setText(user.getUser_add());
		et_edit_contact_name.setText(user.getContact_person_name());
		et_edit_contact_phone.setText(user.getContact_person_phone());
	}

	public void afinalClick(View v) {
		switch (v.getId()) {
		// btn_selectcity closes the screen without saving.
		case R.id.btn_selectcity:
			finish();
			break;
		case R.id.bt_edit_save:
			String name = et_edit_name.getText().toString().trim();
			// The ID card is upper-cased before it is validated and stored, so a trailing
			// lowercase x is saved as X.
			String idCard = et_edit_idcard.getText().toString().trim().toUpperCase();
			if ("".equals(name)) {
				ToastUtil.show(this, "姓名不能为空");
				return;
			}
			try {
				// IDCardValidate returns "" for a valid number, or else a message that is shown as
				// it is. A ParseException from it gets a generic invalid-card toast.
				String reason = IDCardUtil.IDCardValidate(idCard);
				if (!"".equals(reason)) {
					ToastUtil.show(this, reason);
					return;
				}
			} catch (ParseException e) {
				ToastUtil.show(this, "身份证无效");
				return;
			}
			// A fresh UserEntity carries the edits, leaving Config.phUsers untouched until the
			// server confirms.
			UserEntity entity = new UserEntity();
			entity.setUserId(Config.phUsers.getId());
			entity.setName(name);
			entity.setIdCard(idCard);
			entity.setUserAdd(et_edit_address.getText().toString().trim());
			entity.setContactPersonName(et_edit_contact_name.getText().toString().trim());
			entity.setContactPersonPhone(et_edit_contact_phone.getText().toString().trim());
			save(entity);
			break;
		}
	}

	/**
	 * entity is final because the success callback copies its fields into Config.phUsers.
	 */
	private void save(final UserEntity entity) {
		// A failed network check stops the save before any request is made, and the screen stays
		// open.
		if (!HttpUtil.checkNet(this)) {
			ToastUtil.show(this, "网络连接失败");
			return;
		}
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
				// result 1 means saved. Any other value keeps the screen open with the entered
				// text for another try.
				if (commonRes.getResult() == 1) {
					PhUser user = Config.phUsers;
					user.setName(entity.getName());
					user.setId_Card(entity.getIdCard());
					user.setUser_add(entity.getUserAdd());
					user.setContact_person_name(entity.getContactPersonName());
					user.setContact_person_phone(entity.getContactPersonPhone());
					ToastUtil.show(EditPersonInfoActivity.this, "保存成功");
					finish();
				} else {
					ToastUtil.show(EditPersonInfoActivity.this, "保存失败");
				}
			}

			@Override
			public void onResponseEndErr(UserModifyReq commonReq, UserModifyRes commonRes,
					String errmsg, int responseCode) {
				ToastUtil.show(EditPersonInfoActivity.this, errmsg);
			}

			@Override
			public void onResponseEnd(UserModifyReq commonReq, UserModifyRes commonRes,
					boolean result, String errmsg, int responseCode) {
			}
		});
	}
}
