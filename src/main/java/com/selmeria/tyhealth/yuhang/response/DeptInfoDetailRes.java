/*
 * Holds a single DeptInfoDetail despite the plural field name deptInfos; null if absent.
 */
package com.selmeria.tyhealth.yuhang.response;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.DeptInfoDetail;

public class DeptInfoDetailRes extends CommonRes {
	private DeptInfoDetail deptInfos;

	public DeptInfoDetail getDeptInfos() {
		return deptInfos;
	}

	public void setDeptInfos(DeptInfoDetail deptInfos) {
		this.deptInfos = deptInfos;
	}
}
