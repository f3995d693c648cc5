/*
 * Wraps one PhDoctorComment object as the whole payload; the field is null until
 * setPhDoctorComment is called.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorComment;

public class MobileDoctorCommentReq extends CommonReq {
	private PhDoctorComment phDoctorComment;

	public PhDoctorComment getPhDoctorComment() {
		return phDoctorComment;
	}

	public void setPhDoctorComment(PhDoctorComment phDoctorComment) {
		this.phDoctorComment = phDoctorComment;
	}
}
