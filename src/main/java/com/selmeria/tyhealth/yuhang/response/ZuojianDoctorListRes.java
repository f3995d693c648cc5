/*
 * Pairs a String ret_code with a list of ZuojianDoctorInfo; both are null until set, and the list
 * is kept as the caller's reference.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;

public class ZuojianDoctorListRes extends CommonRes {
	private String ret_code;
	private List<ZuojianDoctorInfo> list;

	public String getRet_code() {
		return ret_code;
	}

	public void setRet_code(String ret_code) {
		this.ret_code = ret_code;
	}

	public List<ZuojianDoctorInfo> getList() {
		return list;
	}

	public void setList(List<ZuojianDoctorInfo> list) {
		this.list = list;
	}
}
