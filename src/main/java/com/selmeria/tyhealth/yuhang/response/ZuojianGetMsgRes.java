/*
 * Holds a list of ZuojianGetMstListInfoRes question records in list; it is null until set and is
 * kept as the caller's reference.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;

public class ZuojianGetMsgRes extends CommonRes {
	private List<ZuojianGetMstListInfoRes> list;

	public List<ZuojianGetMstListInfoRes> getList() {
		return list;
	}

	public void setList(List<ZuojianGetMstListInfoRes> list) {
		this.list = list;
	}
}
