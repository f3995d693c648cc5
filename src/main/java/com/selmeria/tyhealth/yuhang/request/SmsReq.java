/*
 * Request for a text message: a body string and a destination number string.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

public class SmsReq extends CommonReq {
	private String content;
	/**
	 * Kept as a string, so a leading plus sign or zeros survive.
	 */
	private String dest_number;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDest_number() {
		return dest_number;
	}

	public void setDest_number(String dest_number) {
		this.dest_number = dest_number;
	}
}
