/*
 * Request naming one order by several strings at once, orderId, hospId and oId, along with userId
 * and strSSID. Each is set on its own, and nothing here checks that they belong together.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

public class CancelOrderReq extends CommonReq {
	private String orderId;
	private String hospId;
	private String oId;
	private String userId;
	private String strSSID;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getHospId() {
		return hospId;
	}

	public void setHospId(String hospId) {
		this.hospId = hospId;
	}

	/**
	 * The accessor pair is getoId/setoId, matching the field name oId exactly as written.
	 */
	public String getoId() {
		return oId;
	}

	public void setoId(String oId) {
		this.oId = oId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStrSSID() {
		return strSSID;
	}

	public void setStrSSID(String strSSID) {
		this.strSSID = strSSID;
	}
}
