/*
 * Request of a user id and an order-status code, both held as strings.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

/** 我的预约(348): "1" 待就诊, "2" 待评价, 空为全部 */
public class MobileOrderReq extends CommonReq {
	private String userId;
	/**
	 * A String, so the empty value can be sent. Here null and "" are different values, and neither
	 * is turned into the other.
	 */
	private String orderStatus;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
}
