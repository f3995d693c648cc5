/*
 * Mutable holder pairing a department (id, name) with its hospital (id, name); all four are
 * Strings and null until set.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A department found for a symptom. */
public class MobileDeptInfo {
	/**
	 * The class has no equals or hashCode, so two instances with the same ids count as different
	 * keys in sets and maps.
	 */
	private String deptId;
	private String deptName;
	private String hospId;
	private String hospName;

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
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

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
}
