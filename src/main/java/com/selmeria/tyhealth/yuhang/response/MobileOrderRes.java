/*
 * Response carrying a list of PhOrderRes in orderList on top of CommonRes; the getter returns null
 * until the setter runs.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.PhOrderRes;

public class MobileOrderRes extends CommonRes {
	private List<PhOrderRes> orderList;

	public List<PhOrderRes> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<PhOrderRes> orderList) {
		this.orderList = orderList;
	}
}
