/*
 * Holder pairing a symptoms String with a department id String. Nothing here splits symptoms into
 * separate entries or checks the id.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A symptom of a body part with its department. */
public class PhSymptomBodyDeptRef {
	private String symptoms;
	private String departmentId;

	public String getSymptoms() {
		return symptoms;
	}

	public void setSymptoms(String symptoms) {
		this.symptoms = symptoms;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
}
