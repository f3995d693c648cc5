/*
 * Wraps a whole SysAreaT instead of a bare id, so id, parentid, name and click flag all travel
 * together.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;
import com.selmeria.tyhealth.yuhang.entity.SysAreaT;

public class MobileAreaReq extends CommonReq {
	private SysAreaT area;

	public SysAreaT getArea() {
		return area;
	}

	public void setArea(SysAreaT area) {
		this.area = area;
	}
}
