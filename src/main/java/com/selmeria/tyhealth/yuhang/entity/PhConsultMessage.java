/*
 * Mutable holder for one message: its session id, uid, a boxed Integer type, text content, file
 * path, creation Date and an attached PhUser.
 */
package com.selmeria.tyhealth.yuhang.entity;

import java.util.Date;

/** One message of a consultation session; type 0 text, 1 voice, 2 image. */
public class PhConsultMessage {
	private String sessionId;
	private String uid;
	/**
	 * Boxed, so it can be null; a switch on it or a comparison with an int then throws
	 * NullPointerException when it unboxes.
	 */
	private Integer type;
	private String messageContent;
	/**
	 * filePath and messageContent are independent, and nothing here ties which of them is set to
	 * the type value.
	 */
	private String filePath;
	private Date createDate;
	private PhUser user;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public PhUser getUser() {
		return user;
	}

	public void setUser(PhUser user) {
		this.user = user;
	}
}
