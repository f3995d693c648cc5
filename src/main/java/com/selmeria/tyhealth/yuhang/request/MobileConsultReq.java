package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

/**
 * Carries every field a consultation exchange may use. It holds who asks (uid), the session and
 * target, hospital, department and disease name, a message with its type and suffix, and paging
 * counters. Strings and boxed Integers alike start null, and each caller fills only what its call
 * needs.
 */
public class MobileConsultReq extends CommonReq {
	private String uid;
	private String sessionId;
	private String targetId;
	private String hosId;
	private String deptId;
	/**
	 * Spelled deseaseName here, unlike diseaseName in MobileDiseaseReq.
	 */
	private String deseaseName;
	private String messageContent;
	/**
	 * Boxed Integer, so null means not set. Assigning getType() to an int while it is null throws
	 * NullPointerException on unboxing.
	 */
	private Integer type;
	private String suffix;
	/**
	 * Also a boxed Integer kept apart from the paging pair; nothing here relates it to pageIndex
	 * or pageSize.
	 */
	private Integer messageListSize;
	/**
	 * Paging values here are Integers, while PhDeptInfoReq and PhDoctorReq send theirs as strings.
	 */
	private Integer pageIndex;
	private Integer pageSize;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getHosId() {
		return hosId;
	}

	public void setHosId(String hosId) {
		this.hosId = hosId;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeseaseName() {
		return deseaseName;
	}

	public void setDeseaseName(String deseaseName) {
		this.deseaseName = deseaseName;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public Integer getMessageListSize() {
		return messageListSize;
	}

	public void setMessageListSize(Integer messageListSize) {
		this.messageListSize = messageListSize;
	}

	public Integer getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
