/*
 * Adds one String, userId, to CommonRes; it is null until setUserId is called.
 */
package com.selmeria.tyhealth.yuhang.response;

import com.ideal2.base.gson.CommonRes;

public class UserRegisterRes extends CommonRes {
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
