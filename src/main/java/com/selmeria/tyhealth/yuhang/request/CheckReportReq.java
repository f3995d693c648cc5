/*
 * Request for report lists by patient name and card number, a time range and a report kind. All
 * four are strings, and no value is checked against the allowed codes.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

/** Reports of a patient: cxsjd "1" last week, "2" last month, "3" last three months. */
public class CheckReportReq extends CommonReq {
	private String name;
	private String cardNum;
	/**
	 * Pass the text "1", "2" or "3", not a number. Any other string is accepted here unchanged.
	 */
	private String cxsjd;
	/** "check" exam reports, "checkout" lab reports */
	private String reportType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getCxsjd() {
		return cxsjd;
	}

	public void setCxsjd(String cxsjd) {
		this.cxsjd = cxsjd;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}
}
