/*
 * Combines three parts: a String ret_info, a consult list of ZuojianGetMsgInfo entries, and data,
 * which is one ZuojianGetMstListInfoRes question record. Each part is null until its own setter
 * runs, whatever the others hold.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;

public class ZuojianGetMsgInfoRes extends CommonRes {
	private String ret_info;
	private List<ZuojianGetMsgInfo> consult;
	private ZuojianGetMstListInfoRes data;

	public String getRet_info() {
		return ret_info;
	}

	public void setRet_info(String ret_info) {
		this.ret_info = ret_info;
	}

	public List<ZuojianGetMsgInfo> getConsult() {
		return consult;
	}

	public void setConsult(List<ZuojianGetMsgInfo> consult) {
		this.consult = consult;
	}

	public ZuojianGetMstListInfoRes getData() {
		return data;
	}

	public void setData(ZuojianGetMstListInfoRes data) {
		this.data = data;
	}
}
