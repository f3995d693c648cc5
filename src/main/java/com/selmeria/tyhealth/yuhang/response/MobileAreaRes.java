/*
 * Reply of one arealist of SysAreaT records; the getter returns the stored list itself.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.SysAreaT;

public class MobileAreaRes extends CommonRes {
	private List<SysAreaT> arealist;

	public List<SysAreaT> getArealist() {
		return arealist;
	}

	public void setArealist(List<SysAreaT> arealist) {
		this.arealist = arealist;
	}
}
