/*
 * Response carrying one PhDoctorInfo rather than a list; doctorInfo is null until setDoctorInfo
 * stores it.
 */
package com.selmeria.tyhealth.yuhang.response;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorInfo;

public class MobilePhDoctorInfoRes extends CommonRes {
	private PhDoctorInfo doctorInfo;

	public PhDoctorInfo getDoctorInfo() {
		return doctorInfo;
	}

	public void setDoctorInfo(PhDoctorInfo doctorInfo) {
		this.doctorInfo = doctorInfo;
	}
}
