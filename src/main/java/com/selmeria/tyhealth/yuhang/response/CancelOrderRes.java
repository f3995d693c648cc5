/*
 * Reply carrying its own responseCode, message and smsContent strings, alongside whatever
 * CommonRes already holds.
 */
package com.selmeria.tyhealth.yuhang.response;

import com.ideal2.base.gson.CommonRes;

public class CancelOrderRes extends CommonRes {
	private String responseCode;
	private String message;
	/**
	 * Text only; this class sends nothing itself.
	 */
	private String smsContent;

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}
}
