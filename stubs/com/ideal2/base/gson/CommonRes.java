/*
 * Stand-in for the ideal2 base response of the JSON servlet: errMsgNo 0 means success, else errMsg
 * says why.
 */
package com.ideal2.base.gson;

import java.io.Serializable;

public class CommonRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private int errMsgNo;
	private String errMsg;

	public int getErrMsgNo() {
		return errMsgNo;
	}

	public void setErrMsgNo(int errMsgNo) {
		this.errMsgNo = errMsgNo;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
