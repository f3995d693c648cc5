/*
 * Mutable holder for one article: id, title, source, publish date and body content, all Strings
 * with plain accessors.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A health-education article (健康宣教). */
public class HealthInfo {
	private String id;
	private String title;
	private String source;
	/**
	 * The publish date is a String, not a Date, so it is shown or compared as text unless the
	 * reader parses it.
	 */
	private String publishDate;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
