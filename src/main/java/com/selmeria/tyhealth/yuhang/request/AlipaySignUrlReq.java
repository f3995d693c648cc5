/*
 * Request that adds one userId to what CommonReq supplies; null until set.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

public class AlipaySignUrlReq extends CommonReq {
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
