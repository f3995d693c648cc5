/*
 * Reply of one infoList of HealthInfo; the getter returns the stored list, not a copy.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.HealthInfo;

public class HealthInfoRes extends CommonRes {
	private List<HealthInfo> infoList;

	public List<HealthInfo> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<HealthInfo> infoList) {
		this.infoList = infoList;
	}
}
