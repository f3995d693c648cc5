/*
 * Wraps one PhDoctorScore under the name doctorScore; nothing else is added beyond what CommonReq
 * supplies.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorScore;

public class MobileDoctorScoreReq extends CommonReq {
	private PhDoctorScore doctorScore;

	public PhDoctorScore getDoctorScore() {
		return doctorScore;
	}

	public void setDoctorScore(PhDoctorScore doctorScore) {
		this.doctorScore = doctorScore;
	}
}
