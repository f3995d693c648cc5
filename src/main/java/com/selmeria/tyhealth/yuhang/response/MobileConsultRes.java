/*
 * Reply with two independent lists, consultList and sessionList. Either may be null or empty
 * without the other being so, and nothing pairs them by index.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.Consult;
import com.selmeria.tyhealth.yuhang.entity.PhConsultSession;

public class MobileConsultRes extends CommonRes {
	private List<Consult> consultList;
	private List<PhConsultSession> sessionList;

	public List<Consult> getConsultList() {
		return consultList;
	}

	public void setConsultList(List<Consult> consultList) {
		this.consultList = consultList;
	}

	public List<PhConsultSession> getSessionList() {
		return sessionList;
	}

	public void setSessionList(List<PhConsultSession> sessionList) {
		this.sessionList = sessionList;
	}
}
