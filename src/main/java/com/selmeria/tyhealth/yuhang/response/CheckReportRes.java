/*
 * Reply of one reportList of CheckReportListItem. The getter returns the same list object, so
 * caller edits change this reply.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.CheckReportListItem;

public class CheckReportRes extends CommonRes {
	private List<CheckReportListItem> reportList;

	public List<CheckReportListItem> getReportList() {
		return reportList;
	}

	public void setReportList(List<CheckReportListItem> reportList) {
		this.reportList = reportList;
	}
}
