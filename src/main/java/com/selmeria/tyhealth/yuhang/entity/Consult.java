/*
 * Plain mutable holder for one consultation record: session id, name, disease name, status string
 * and creation Date, all null until set.
 */
package com.selmeria.tyhealth.yuhang.entity;

import java.util.Date;

/** One consultation record of the user. */
public class Consult {
	private String sessionId;
	private String name;
	private String diseaseName;
	private String status;
	/**
	 * The Date is stored and returned by reference, so a caller that mutates it changes this
	 * record too.
	 */
	private Date createDate;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
