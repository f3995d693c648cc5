/*
 * Request item of two strings, with no check that type matches the content of pic.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

/** An image attached to a TWZX question: type (file suffix) and pic (hex). */
public class ZuojianFileReq extends CommonReq {
	private String type;
	/**
	 * Hex encoding uses two characters per byte, so a 1000-byte image becomes a 2000-character
	 * string.
	 */
	private String pic;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
