/*
 * Shows the signed-in patient's name and account, collects two star ratings and an optional
 * comment, and submits a score for a doctor. afinalClick routes the post button to sendAssessInfo,
 * which averages the two ratings, rounds up, and hands the integer to sendDoctorScore. That
 * request carries the expert, hospital, order and user ids from the intent and Config, and closes
 * the screen on error number 0. queryDoctor builds a doctor lookup. sendMobiledoctorComment posts
 * a comment and goes on to sendDoctorScore when it succeeds.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorComment;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorInfo;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorScore;
import com.selmeria.tyhealth.yuhang.entity.PhUser;
import com.selmeria.tyhealth.yuhang.request.MobileDoctorCommentReq;
import com.selmeria.tyhealth.yuhang.request.MobileDoctorScoreReq;
import com.selmeria.tyhealth.yuhang.request.MobilePhDoctorInfoReq;
import com.selmeria.tyhealth.yuhang.response.MobilePhDoctorInfoRes;
import com.ideal2.base.gson.CommonRes;
import com.ideal2.base.gson.GsonServlet;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 评价医生页面
 * 
 */
public class PatientAssessDoctorActivity extends FinalActivity  {
	@ViewInject(click = "afinalClick", id = R.id.ratingbar_effects)
	RatingBar ratingbar_effects;
	@ViewInject(click = "afinalClick", id = R.id.ratingbar_service)
	RatingBar ratingbar_service;
	@ViewInject(click = "afinalClick", id = R.id.tv_patient_name)
	TextView tv_patient_name;
	@ViewInject(click = "afinalClick", id = R.id.tv_patient_phone)
	TextView tv_patient_phone;
	@ViewInject(click = "afinalClick", id = R.id.et_shjb)
	EditText et_shjb;
	@ViewInject(id = R.id.tv_content_count)
	TextView tv_content_count;
	@ViewInject(click = "afinalClick", id = R.id.et_assess_content)
	EditText et_assess_content;
	@ViewInject(click = "afinalClick", id = R.id.tv_post_message)
	TextView tv_post_message;
	@ViewInject(click = "afinalClick", id = R.id.btn_back)
	Button btn_back;
	@ViewInject(click = "afinalClick", id = R.id.tv_shjb)
	TextView tv_shjb;
	/**
	 * Copied from Config.phUsers. initData and sendDoctorScore read its name, account and id, so
	 * it must be set before this screen opens.
	 */
	private PhUser phUsers;
	/**
	 * All of these except doctorId come from intent extras and are null when the caller omits
	 * them. doctorId starts from Config.doctorId.
	 */
	private String orderId, doctorId, expertId, hospitalId, hDeptId,
			hosName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_assess_doctor);
		phUsers = Config.phUsers;
		doctorId = Config.doctorId;
		orderId = this.getIntent().getStringExtra("orderId");
		expertId = this.getIntent().getStringExtra("expertId");
		hospitalId = this.getIntent().getStringExtra("hospitalId");
		hDeptId = this.getIntent().getStringExtra("hDeptId");
		hosName = this.getIntent().getStringExtra("hosName");
		initData();
	}

	/**
	 * 根据hospitalId,deptId,expertId查询并获取单条医生信息
	 */
	private void queryDoctor() {
		// Looks the doctor up by hospital, department and expert id with operType "346".
		MobilePhDoctorInfoReq doctorInfoReq = new MobilePhDoctorInfoReq();
		doctorInfoReq.setHospId(hospitalId);
		doctorInfoReq.setDeptId(hDeptId);
		doctorInfoReq.setExpertId(expertId);
		doctorInfoReq.setOperType("346");
		GsonServlet<MobilePhDoctorInfoReq, MobilePhDoctorInfoRes> gServlet = new GsonServlet<MobilePhDoctorInfoReq, MobilePhDoctorInfoRes>(
				this);
		gServlet.request(doctorInfoReq, MobilePhDoctorInfoRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobilePhDoctorInfoReq, MobilePhDoctorInfoRes>() {

			@Override
			public void onResponseEndSuccess(MobilePhDoctorInfoReq commonReq,
					MobilePhDoctorInfoRes commonRes, String errMsg,
					int responseCode) {
				// On success, doctorId is replaced by the id in the returned doctor info. The
				// error and end callbacks do nothing, so on failure doctorId keeps its earlier
				// value.
				if (commonRes != null) {
					PhDoctorInfo doctorInfo = commonRes.getDoctorInfo();
					doctorId = doctorInfo.getId();
				}
			}

			@Override
			public void onResponseEndErr(MobilePhDoctorInfoReq commonReq,
					MobilePhDoctorInfoRes commonRes, String errMsg,
					int responseCode) {
			}

			@Override
			public void onResponseEnd(MobilePhDoctorInfoReq commonReq,
					MobilePhDoctorInfoRes commonRes, boolean success,
					String errMsg, int responseCode) {
			}
		});
	}

	private void initData() {
		tv_patient_name.setText(phUsers.getName());
		tv_patient_phone.setText(phUsers.getUser_Account());
		// The counter shows the comment's current length after each change, e.g. "12" for twelve
		// characters.
		et_assess_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				tv_content_count.setText(et_assess_content.getText().toString()
						.length()
						+ "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 点击事件监听器
	 */

	public void afinalClick(View v) {
		// Only the post and back views act; the other views wired to afinalClick fall through to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.tv_post_message:

			sendAssessInfo();

			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交对医生的评论
	 */
	private void sendAssessInfo() {

		float effects_score = ratingbar_effects.getRating();
		float service_socre = ratingbar_service.getRating();

		// For example, effects 4.5 and service 3.0 give 7.5 / 2 = 3.75, which rounds up to 4; two
		// zero ratings give 0.
		int doctor_socre = (int) Math
				.ceil((effects_score + service_socre) / 2.0f);
		sendDoctorScore(doctor_socre);
	}

	/**
	 * Sends pdc with operType "320", and the score is submitted only when the response has
	 * errMsgNo 0, so the score follows the comment. An error response shows errMsg instead.
	 */
	private void sendMobiledoctorComment(PhDoctorComment pdc, final int doctor_socre) {
		/**
		 * 提交医生评论
		 */
		MobileDoctorCommentReq request = new MobileDoctorCommentReq();
		request.setPhDoctorComment(pdc);
		request.setOperType("320");
		GsonServlet<MobileDoctorCommentReq, CommonRes> doctorCommentServlet = new GsonServlet<MobileDoctorCommentReq, CommonRes>(
				this);
		doctorCommentServlet.request(request, CommonRes.class);
		doctorCommentServlet
				.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileDoctorCommentReq, CommonRes>() {

					@Override
					public void onResponseEndSuccess(
							MobileDoctorCommentReq comReq, CommonRes commonRes,
							String errMsg, int responseCode) {
						if (commonRes != null) {
							if (commonRes.getErrMsgNo() == 0) {
								sendDoctorScore(doctor_socre);
							}
						}

					}

					@Override
					public void onResponseEndErr(MobileDoctorCommentReq comReq,
							CommonRes commonRes, String errMsg, int responseCode) {
						Toast.makeText(PatientAssessDoctorActivity.this,
								errMsg, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onResponseEnd(MobileDoctorCommentReq comReq,
							CommonRes commonRes, boolean result, String errMsg,
							int responseCode) {

					}
				});

	}

	/**
	 * 提交医生评级
	 * 
	 * @param docScore
	 */

	private void sendDoctorScore(int docScore) {
		PhDoctorScore pds = new PhDoctorScore();
		// The expert id from the intent, not doctorId, is sent as the doctor id.
		pds.setDocId(expertId);
		pds.setHospitalId(hospitalId);
		// Text that is blank after trimming is sent as "", and any other text is sent untrimmed.
		if (et_assess_content.getText() != null
				&& !"".equals(et_assess_content.getText().toString().trim())) {
			pds.setContent(et_assess_content.getText().toString());
		} else {
			pds.setContent("");
		}

		pds.setHospitalName(hosName);
		pds.setOrderId(orderId);
		pds.setDocScore(docScore);
		pds.setUserId(phUsers.getId());
		MobileDoctorScoreReq doctorScoreReq = new MobileDoctorScoreReq();
		doctorScoreReq.setDoctorScore(pds);
		doctorScoreReq.setOperType("330");
		GsonServlet<MobileDoctorScoreReq, CommonRes> doctorScoreServlet = new GsonServlet<MobileDoctorScoreReq, CommonRes>(
				this);
		doctorScoreServlet.request(doctorScoreReq, CommonRes.class);
		doctorScoreServlet
				.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileDoctorScoreReq, CommonRes>() {

					@Override
					public void onResponseEndSuccess(
							MobileDoctorScoreReq doctorScorReq,
							CommonRes commonRes, String errMsg, int responseCode) {
						// The screen closes only on errMsgNo 0. A failure leaves it open with
						// the error shown.
						if (commonRes != null) {
							if (commonRes.getErrMsgNo() == 0) {
								Toast.makeText(PatientAssessDoctorActivity.this,
										"提交评价成功", Toast.LENGTH_LONG).show();
								finish();
							}
						}
					}

					@Override
					public void onResponseEndErr(
							MobileDoctorScoreReq doctorScorReq,
							CommonRes commonRes, String errMsg, int responseCode) {
						// An error callback shows errMsg and leaves the screen open so the user
						// can post again.
						Toast.makeText(PatientAssessDoctorActivity.this,
								errMsg, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onResponseEnd(
							MobileDoctorScoreReq doctorScorReq,
							CommonRes commonRes, boolean result, String errMsg,
							int responseCode) {

					}
				});
	}

}
