/*
 * Wraps one UserEntity under the name phUser; which of its fields are filled is left to the
 * caller.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;
import com.selmeria.tyhealth.yuhang.entity.UserEntity;

public class UserModifyReq extends CommonReq {
	private UserEntity phUser;

	public UserEntity getPhUser() {
		return phUser;
	}

	public void setPhUser(UserEntity phUser) {
		this.phUser = phUser;
	}
}
