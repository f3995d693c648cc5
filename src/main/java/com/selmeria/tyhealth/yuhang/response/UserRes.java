/*
 * Carries a single PhUser in phUsers next to what CommonRes holds; it is null until set.
 */
package com.selmeria.tyhealth.yuhang.response;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.PhUser;

public class UserRes extends CommonRes {
	private PhUser phUsers;

	public PhUser getPhUsers() {
		return phUsers;
	}

	public void setPhUsers(PhUser phUsers) {
		this.phUsers = phUsers;
	}
}
