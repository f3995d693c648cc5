/*
 * Adds an int result and a String userPhoto to CommonRes; result reads 0 and userPhoto reads null
 * until their setters run.
 */
package com.selmeria.tyhealth.yuhang.response;

import com.ideal2.base.gson.CommonRes;

public class UserModifyRes extends CommonRes {
	private int result;
	private String userPhoto;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}
}
