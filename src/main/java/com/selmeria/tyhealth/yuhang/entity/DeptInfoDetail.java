/*
 * Mutable holder for a department's name, introduction text, head and phone, all Strings with
 * plain accessors and no checks.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A department's introduction. */
public class DeptInfoDetail {
	private String dept_Name;
	private String dept_Introduce;
	/**
	 * Unlike the other three fields, this name has a lowercase h, giving accessors getDept_head
	 * and setDept_head. Any reflective or bean-style access must match that spelling.
	 */
	private String dept_head;
	private String dept_Phone;

	public String getDept_Name() {
		return dept_Name;
	}

	public void setDept_Name(String dept_Name) {
		this.dept_Name = dept_Name;
	}

	public String getDept_Introduce() {
		return dept_Introduce;
	}

	public void setDept_Introduce(String dept_Introduce) {
		this.dept_Introduce = dept_Introduce;
	}

	public String getDept_head() {
		return dept_head;
	}

	public void setDept_head(String dept_head) {
		this.dept_head = dept_head;
	}

	public String getDept_Phone() {
		return dept_Phone;
	}

	public void setDept_Phone(String dept_Phone) {
		this.dept_Phone = dept_Phone;
	}
}
