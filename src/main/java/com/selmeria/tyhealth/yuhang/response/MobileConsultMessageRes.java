/*
 * Reply pairing a sessionId with the messageList of that exchange. The two are set separately, and
 * nothing here checks that each message belongs to the session.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.PhConsultMessage;

public class MobileConsultMessageRes extends CommonRes {
	private String sessionId;
	private List<PhConsultMessage> messageList;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public List<PhConsultMessage> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<PhConsultMessage> messageList) {
		this.messageList = messageList;
	}
}
