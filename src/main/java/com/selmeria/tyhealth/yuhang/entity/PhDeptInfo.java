/*
 * Mutable holder for a department's id and name together with its hospital's id and name, all
 * Strings.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A department of a hospital. */
public class PhDeptInfo {
	private String id;
	/**
	 * Uses the same dept_Name spelling as DeptInfo, so its accessors are getDept_Name and
	 * setDept_Name.
	 */
	private String dept_Name;
	private String hospId;
	private String hospName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getDept_Name() {
		return dept_Name;
	}

	public void setDept_Name(String dept_Name) {
		this.dept_Name = dept_Name;
	}
}
