/*
 * Carries one String, tokenString, next to what CommonRes holds; it is null until setTokenString
 * is called.
 */
package com.selmeria.tyhealth.yuhang.response;

import com.ideal2.base.gson.CommonRes;

public class TokenResponse extends CommonRes {
	private String tokenString;

	public String getTokenString() {
		return tokenString;
	}

	public void setTokenString(String tokenString) {
		this.tokenString = tokenString;
	}
}
