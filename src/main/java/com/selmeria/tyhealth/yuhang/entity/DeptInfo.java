/*
 * Mutable holder for a department's id, name and service count; all three are Strings and null
 * until set.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A department of a hospital with its service count. */
public class DeptInfo {
	private String id;
	private String dept_Name;
	/**
	 * The count stays a String, so numeric use needs parsing by the reader.
	 */
	private String deptServiceNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeptServiceNum() {
		return deptServiceNum;
	}

	public void setDeptServiceNum(String deptServiceNum) {
		this.deptServiceNum = deptServiceNum;
	}

	public String getDept_Name() {
		return dept_Name;
	}

	public void setDept_Name(String dept_Name) {
		this.dept_Name = dept_Name;
	}
}
