/*
 * Holds three String fields on top of CommonRes, each with a plain getter and setter and each null
 * until set.
 */
package com.selmeria.tyhealth.yuhang.response;

import com.ideal2.base.gson.CommonRes;

/** A file attached to a free application: data (base64), type, fileType. */
public class PhFreeApplyResBeanRes extends CommonRes {
	/**
	 * data holds the whole file as text, so this object keeps the full content in memory.
	 */
	private String data;
	private String type;
	private String fileType;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
}
