/*
 * Response holding a list of PhDoctorInfo in phDoctorInfos; it keeps the caller's list reference
 * and returns null until it is set.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorInfo;

public class PhDoctorRes extends CommonRes {
	private List<PhDoctorInfo> phDoctorInfos;

	public List<PhDoctorInfo> getPhDoctorInfos() {
		return phDoctorInfos;
	}

	public void setPhDoctorInfos(List<PhDoctorInfo> phDoctorInfos) {
		this.phDoctorInfos = phDoctorInfos;
	}
}
