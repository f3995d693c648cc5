/*
 * Carries two separate lists next to what CommonRes holds: the doctor comments and the PhUser
 * entries for their writers, each with its own getter and setter.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorComment;
import com.selmeria.tyhealth.yuhang.entity.PhUser;

/** A doctor's comments (op 321) and, at the same index, the user who wrote each. */
public class PhDoctorCommentRes extends CommonRes {
	/**
	 * Nothing ties the two lengths together, so pairing by index holds only if both lists are set
	 * with the same size and order.
	 */
	private List<PhDoctorComment> doctorCommentList;
	private List<PhUser> patientInfoList;

	public List<PhDoctorComment> getDoctorCommentList() {
		return doctorCommentList;
	}

	public void setDoctorCommentList(List<PhDoctorComment> doctorCommentList) {
		this.doctorCommentList = doctorCommentList;
	}

	public List<PhUser> getPatientInfoList() {
		return patientInfoList;
	}

	public void setPatientInfoList(List<PhUser> patientInfoList) {
		this.patientInfoList = patientInfoList;
	}
}
