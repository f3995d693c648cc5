/*
 * Response that carries a list of PhHospitalInfo in hostpitalInfoList on top of CommonRes; the
 * list is null until setHostpitalInfoList is called.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;

public class MobileHospitalListRes extends CommonRes {
	private List<PhHospitalInfo> hostpitalInfoList;

	public List<PhHospitalInfo> getHostpitalInfoList() {
		return hostpitalInfoList;
	}

	public void setHostpitalInfoList(List<PhHospitalInfo> hostpitalInfoList) {
		this.hostpitalInfoList = hostpitalInfoList;
	}
}
