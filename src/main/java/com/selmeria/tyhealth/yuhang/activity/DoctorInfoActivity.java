/*
 * Shows one doctor's profile and the patients' comments on that doctor. The name, department,
 * title, specialties, introduction, rating and photo come from intent extras plus the selection
 * kept in Config. The comments are fetched with op 321 using Config.doctorId. The consult and
 * free-apply buttons first pass through login(), which sends a logged-out user to LoginActivity
 * instead.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.PatientAssessDoctorAdapter;
import com.selmeria.tyhealth.yuhang.request.PhDoctorReq;
import com.selmeria.tyhealth.yuhang.response.PhDoctorCommentRes;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 医生详情：医生介绍和患者评价；咨询、免费申请需先登录。
 */
public class DoctorInfoActivity extends FinalActivity {
	@ViewInject(id = R.id.btn_back, click = "afinalClick")
	Button btn_back;
	@ViewInject(id = R.id.iv_doctor_head)
	ImageView iv_doctor_head;
	@ViewInject(id = R.id.tv_doctor_name)
	TextView tv_doctor_name;
	@ViewInject(id = R.id.tv_doctor_dept)
	TextView tv_doctor_dept;
	@ViewInject(id = R.id.tv_doctor_duties)
	TextView tv_doctor_duties;
	@ViewInject(id = R.id.ratingBar)
	RatingBar ratingBar;
	@ViewInject(id = R.id.tv_doctor_specialties)
	TextView tv_doctor_specialties;
	@ViewInject(id = R.id.tv_doctor_introduce)
	TextView tv_doctor_introduce;
	@ViewInject(id = R.id.btn_consult, click = "afinalClick")
	Button btn_consult;
	@ViewInject(id = R.id.btn_free_apply, click = "afinalClick")
	Button btn_free_apply;
	@ViewInject(id = R.id.lv_assess)
	ListView lv_assess;

	private String userId;// 医生的用户id，咨询用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_info);
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		// The name and hospital come from Config, set by earlier screens. The department and the
		// other texts come from extras.
		tv_doctor_name.setText(Config.docName);
		tv_doctor_dept.setText(Config.hosName + " " + intent.getStringExtra("deptName"));
		tv_doctor_duties.setText(intent.getStringExtra("docDuties"));
		tv_doctor_specialties.setText("擅长:" + intent.getStringExtra("docSpecialties"));
		tv_doctor_introduce.setText(intent.getStringExtra("introduce"));
		String level = intent.getStringExtra("level");
		// The level extra is parsed as a float, e.g. "4.5" gives four and a half stars. A missing
		// or empty level shows 3 stars.
		ratingBar.setRating(level != null && !"".equals(level) ? Float.parseFloat(level) : 3f);
		String photo = intent.getStringExtra("photo");
		if (photo != null && !"".equals(photo)) {
			// The photo is a server-relative path appended to down_path. Without one, the layout's
			// default head image stays.
			FinalBitmap.create(this).display(iv_doctor_head, Config.down_path + photo);
		}
		queryComment();
	}

	/**
	 * 查询患者评价(321)
	 */
	private void queryComment() {
		PhDoctorReq req = new PhDoctorReq();
		// Comments are keyed by Config.doctorId, not by an extra, so the caller must have set the
		// shared selection.
		req.setDocId(Config.doctorId);
		req.setOperType("321");
		GsonServlet<PhDoctorReq, PhDoctorCommentRes> gServlet = new GsonServlet<PhDoctorReq, PhDoctorCommentRes>(
				this);
		gServlet.request(req, PhDoctorCommentRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<PhDoctorReq, PhDoctorCommentRes>() {
			@Override
			public void onResponseEndSuccess(PhDoctorReq commonReq,
					PhDoctorCommentRes commonRes, String errmsg, int responseCode) {
				if (commonRes != null && commonRes.getDoctorCommentList() != null) {
					// Both the comment list and the patient info list go to the adapter. Only the
					// comment list is checked for null first.
					lv_assess.setAdapter(new PatientAssessDoctorAdapter(DoctorInfoActivity.this,
							commonRes.getDoctorCommentList(), commonRes.getPatientInfoList()));
				}
			}

			@Override
			public void onResponseEndErr(PhDoctorReq commonReq,
					PhDoctorCommentRes commonRes, String errmsg, int responseCode) {
				ToastUtil.show(DoctorInfoActivity.this, errmsg);
			}

			@Override
			public void onResponseEnd(PhDoctorReq commonReq,
					PhDoctorCommentRes commonRes, boolean result, String errmsg,
					int responseCode) {
			}
		});
	}

	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_consult:
			// When login() returns false, LoginActivity is already on its way and this screen
			// stays underneath, so nothing else starts.
			if (login()) {
				Intent intent = new Intent(this, PatientCounselingActivity.class);
				intent.putExtra("docName", Config.docName);
				intent.putExtra("userId", userId);
				startActivity(intent);
			}
			break;
		case R.id.btn_free_apply:
			if (login()) {
				Intent intent = new Intent(this, FreeApplyActivity.class);
				// The free apply goes to the doctor in Config.doctorId. Consulting instead uses
				// the userId extra.
				intent.putExtra("doctor_id", Config.doctorId);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 未登录时先去登录
	 */
	private boolean login() {
		// A null Config.phUsers is the app's "not logged in" state. The logintype extra "docinfo"
		// tells LoginActivity where it was opened from.
		if (Config.phUsers == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("logintype", "docinfo");
			startActivity(intent);
			return false;
		}
		return true;
	}
}
