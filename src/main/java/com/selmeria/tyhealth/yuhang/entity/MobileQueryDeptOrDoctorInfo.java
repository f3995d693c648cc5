/*
 * Mutable holder for one search result: id, name, a type string, and its hospital id and name.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A search hit: type "1" doctor, "2" department. */
public class MobileQueryDeptOrDoctorInfo {
	private String id;
	private String name;
	/**
	 * Stored as a String, so callers must compare it with equals, not ==. Values other than those
	 * in the class comment pass through unchecked.
	 */
	private String type;
	private String hospId;
	private String hospName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHospId() {
		return hospId;
	}

	public void setHospId(String hospId) {
		this.hospId = hospId;
	}

	public String getHospName() {
		return hospName;
	}

	public void setHospName(String hospName) {
		this.hospName = hospName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
