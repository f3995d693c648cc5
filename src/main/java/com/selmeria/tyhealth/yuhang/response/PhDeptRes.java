/*
 * Response holding a list of DeptInfo in phDeptInfos on top of CommonRes; the getter hands back
 * the stored reference, and null before one is set.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.DeptInfo;

public class PhDeptRes extends CommonRes {
	private List<DeptInfo> phDeptInfos;

	public List<DeptInfo> getPhDeptInfos() {
		return phDeptInfos;
	}

	public void setPhDeptInfos(List<DeptInfo> phDeptInfos) {
		this.phDeptInfos = phDeptInfos;
	}
}
