/*
 * Wraps one PhCommonContactInfo as the entire payload; there are no other fields besides those
 * CommonReq supplies.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;
import com.selmeria.tyhealth.yuhang.entity.PhCommonContactInfo;

public class MobilePhCommonContactInfoReq extends CommonReq {
	private PhCommonContactInfo phCommonContactInfo;

	public PhCommonContactInfo getPhCommonContactInfo() {
		return phCommonContactInfo;
	}

	public void setPhCommonContactInfo(PhCommonContactInfo phCommonContactInfo) {
		this.phCommonContactInfo = phCommonContactInfo;
	}
}
