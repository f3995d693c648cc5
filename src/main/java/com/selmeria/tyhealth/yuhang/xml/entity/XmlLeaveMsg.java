/*
 * Root bean for XmlParse. The <total> element is kept as text, and each <advice> element adds one
 * LeaveMsg, both matched by field name.
 */
package com.selmeria.tyhealth.yuhang.xml.entity;

import java.util.List;

import com.selmeria.tyhealth.yuhang.entity.LeaveMsg;

/** A page of XML consultation messages with their total. */
public class XmlLeaveMsg {
	private String total;
	private List<LeaveMsg> advice;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<LeaveMsg> getAdvice() {
		return advice;
	}

	public void setAdvice(List<LeaveMsg> advice) {
		this.advice = advice;
	}
}
