/*
 * Stand-in for the ideal2 base request of the JSON servlet: every request carries its operType.
 */
package com.ideal2.base.gson;

import java.io.Serializable;

public class CommonReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String operType;

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}
}
