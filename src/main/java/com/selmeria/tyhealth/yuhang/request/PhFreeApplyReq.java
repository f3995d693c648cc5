/*
 * Request sending one PhFreeApply together with a list of answer items. The two fields are set
 * separately, and nothing here ties the list to the apply object.
 */
package com.selmeria.tyhealth.yuhang.request;

import java.util.List;

import com.ideal2.base.gson.CommonReq;
import com.selmeria.tyhealth.yuhang.entity.PhFreeApply;
import com.selmeria.tyhealth.yuhang.response.PhFreeApplyResBeanRes;

public class PhFreeApplyReq extends CommonReq {
	private PhFreeApply apply;
	/**
	 * A response-package type is carried inside a request. Its getter returns the stored list
	 * itself, not a copy.
	 */
	private List<PhFreeApplyResBeanRes> phFreApplyRes;

	public PhFreeApply getApply() {
		return apply;
	}

	public void setApply(PhFreeApply apply) {
		this.apply = apply;
	}

	public List<PhFreeApplyResBeanRes> getPhFreApplyRes() {
		return phFreApplyRes;
	}

	public void setPhFreApplyRes(List<PhFreeApplyResBeanRes> phFreApplyRes) {
		this.phFreApplyRes = phFreApplyRes;
	}
}
