/*
 * Mutable holder for one feedback entry: its text, a contact string, and phone model and system
 * strings.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** User feedback. */
public class OpSuggest {
	/**
	 * There are no length or emptiness checks here, so any limit on content must be applied before
	 * it is set.
	 */
	private String content;
	private String contactway;
	private String phoneModel;
	private String system;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContactway() {
		return contactway;
	}

	public void setContactway(String contactway) {
		this.contactway = contactway;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}
}
