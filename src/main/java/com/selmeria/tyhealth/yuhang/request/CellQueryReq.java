/*
 * Request of two strings, stored as given. cardNum is not checked for length or format, and either
 * field may stay null.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

/** 队列提醒(350): 医院及患者卡号 */
public class CellQueryReq extends CommonReq {
	private String hospId;
	/**
	 * A string, so leading zeros in a card number are kept.
	 */
	private String cardNum;

	public String getHospId() {
		return hospId;
	}

	public void setHospId(String hospId) {
		this.hospId = hospId;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
}
