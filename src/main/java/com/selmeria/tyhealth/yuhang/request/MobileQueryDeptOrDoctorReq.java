/*
 * Request holding one name string for searching; stored untrimmed and unchecked.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

public class MobileQueryDeptOrDoctorReq extends CommonReq {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
