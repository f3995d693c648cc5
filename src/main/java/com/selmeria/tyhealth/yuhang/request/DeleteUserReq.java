/*
 * Request holding one id string; null until setId runs.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

public class DeleteUserReq extends CommonReq {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
