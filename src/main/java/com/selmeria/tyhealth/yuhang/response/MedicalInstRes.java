/*
 * Reply whose list is named mechList; the getter returns the stored list, or null when the reply
 * has none.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.MedicalInstInfo;

public class MedicalInstRes extends CommonRes {
	private List<MedicalInstInfo> mechList;

	public List<MedicalInstInfo> getMechList() {
		return mechList;
	}

	public void setMechList(List<MedicalInstInfo> mechList) {
		this.mechList = mechList;
	}
}
