/*
 * Request listing departments of a hospital, with paging and two flags. All values are strings, so
 * numbers and flags travel as text.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

public class PhDeptInfoReq extends CommonReq {
	private String hosID;
	/**
	 * Numbers as text, for example "20" for the size and "1" for the index; nothing parses or
	 * bounds-checks them here.
	 */
	private String pageSize;
	private String pageIndex;
	/**
	 * Both flags are strings, not booleans, so three states exist: null, empty and any text.
	 */
	private String isRegist;
	private String isFeatureDept;

	public String getHosID() {
		return hosID;
	}

	public void setHosID(String hosID) {
		this.hosID = hosID;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getIsRegist() {
		return isRegist;
	}

	public void setIsRegist(String isRegist) {
		this.isRegist = isRegist;
	}

	public String getIsFeatureDept() {
		return isFeatureDept;
	}

	public void setIsFeatureDept(String isFeatureDept) {
		this.isFeatureDept = isFeatureDept;
	}
}
