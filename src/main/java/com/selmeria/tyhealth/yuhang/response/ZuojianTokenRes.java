/*
 * Pairs a String ret_code with the String access_token; both are null until their setters run, and
 * the token is kept exactly as given.
 */
package com.selmeria.tyhealth.yuhang.response;

import com.ideal2.base.gson.CommonRes;

public class ZuojianTokenRes extends CommonRes {
	private String ret_code;
	private String access_token;

	public String getRet_code() {
		return ret_code;
	}

	public void setRet_code(String ret_code) {
		this.ret_code = ret_code;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
}
