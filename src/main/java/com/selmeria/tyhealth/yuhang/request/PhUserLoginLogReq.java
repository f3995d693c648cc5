/*
 * Wraps one PhUserLoginLog under the name loginLogInfo as the whole payload.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;
import com.selmeria.tyhealth.yuhang.entity.PhUserLoginLog;

public class PhUserLoginLogReq extends CommonReq {
	private PhUserLoginLog loginLogInfo;

	public PhUserLoginLog getLoginLogInfo() {
		return loginLogInfo;
	}

	public void setLoginLogInfo(PhUserLoginLog loginLogInfo) {
		this.loginLogInfo = loginLogInfo;
	}
}
