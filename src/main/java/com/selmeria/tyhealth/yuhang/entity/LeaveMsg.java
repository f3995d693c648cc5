/*
 * Mutable holder for one message: its content, creation time and status, all Strings that stay
 * null until set.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** One message of an XML consultation thread. */
public class LeaveMsg {
	private String content;
	/**
	 * create_time is kept as text, so sorting by it gives time order only if the strings happen to
	 * sort chronologically.
	 */
	private String create_time;
	private String status;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
