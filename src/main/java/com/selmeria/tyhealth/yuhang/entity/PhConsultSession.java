/*
 * Mutable holder for a session: its disease name, creation Date and the list of its
 * PhConsultMessage entries.
 */
package com.selmeria.tyhealth.yuhang.entity;

import java.util.Date;
import java.util.List;

/** A consultation session with its messages. */
public class PhConsultSession {
	private String diseaseName;
	private Date createDate;
	/**
	 * The list is stored and returned by reference and stays null until set, so readers should
	 * check it before iterating.
	 */
	private List<PhConsultMessage> messageList;

	public String getDiseaseName() {
		return diseaseName;
	}

	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public List<PhConsultMessage> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<PhConsultMessage> messageList) {
		this.messageList = messageList;
	}
}
