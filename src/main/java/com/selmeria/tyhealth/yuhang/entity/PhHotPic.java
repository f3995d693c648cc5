/*
 * Holder for a slide's name and picture path, both Strings with plain accessors and no checks.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A picture of the home slide show. */
public class PhHotPic {
	private String picName;
	private String picPath;

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
}
