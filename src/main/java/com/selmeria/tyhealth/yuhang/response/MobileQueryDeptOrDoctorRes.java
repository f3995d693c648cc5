/*
 * Response carrying a list of MobileQueryDeptOrDoctorInfo in a field named list. The setter keeps
 * the caller's list itself, not a copy, so later changes to that list show through the getter.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.MobileQueryDeptOrDoctorInfo;

public class MobileQueryDeptOrDoctorRes extends CommonRes {
	private List<MobileQueryDeptOrDoctorInfo> list;

	public List<MobileQueryDeptOrDoctorInfo> getList() {
		return list;
	}

	public void setList(List<MobileQueryDeptOrDoctorInfo> list) {
		this.list = list;
	}
}
