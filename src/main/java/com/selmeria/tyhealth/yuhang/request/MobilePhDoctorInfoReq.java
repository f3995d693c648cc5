/*
 * Request narrowing doctor information by hospital, department and expert id. All three are
 * optional strings, and none depends on another being set.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

public class MobilePhDoctorInfoReq extends CommonReq {
	private String hospId;
	private String deptId;
	private String expertId;

	public String getHospId() {
		return hospId;
	}

	public void setHospId(String hospId) {
		this.hospId = hospId;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getExpertId() {
		return expertId;
	}

	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}
}
