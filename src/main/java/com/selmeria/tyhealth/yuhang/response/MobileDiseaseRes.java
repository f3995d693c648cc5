/*
 * Reply with a diseaseList of PhIcd and a deptList of PhDeptInfo. Both are set independently, so
 * their sizes need not match, and nothing relates the entries by position.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.PhDeptInfo;
import com.selmeria.tyhealth.yuhang.entity.PhIcd;

public class MobileDiseaseRes extends CommonRes {
	private List<PhIcd> diseaseList;
	private List<PhDeptInfo> deptList;

	public List<PhIcd> getDiseaseList() {
		return diseaseList;
	}

	public void setDiseaseList(List<PhIcd> diseaseList) {
		this.diseaseList = diseaseList;
	}

	public List<PhDeptInfo> getDeptList() {
		return deptList;
	}

	public void setDeptList(List<PhDeptInfo> deptList) {
		this.deptList = deptList;
	}
}
