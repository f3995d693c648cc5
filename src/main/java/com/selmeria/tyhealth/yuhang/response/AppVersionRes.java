/*
 * Reply naming the latest version and where to fetch it.
 */
package com.selmeria.tyhealth.yuhang.response;

import com.ideal2.base.gson.CommonRes;

/** The latest app version (op 408); downloadUrl is a path under Config.down_path. */
public class AppVersionRes extends CommonRes {
	/**
	 * A string only; nothing here compares it with the installed version.
	 */
	private String versionName;
	private String downloadUrl;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
