/*
 * Serializable value holder for a doctor record: twelve String fields, each with a plain getter
 * and setter and no validation or defaults, so every field is null until set.
 */
package com.selmeria.tyhealth.yuhang.entity;

import java.io.Serializable;

/** A doctor of the XML consultation service (IDoctorAdvice). */
public class Advice implements Serializable {
	/**
	 * A fixed UID keeps Java serialization accepting streams written before compatible changes
	 * such as added fields. Changing it makes older serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String doc_code;
	private String name;
	private String org_id;
	private String org_name;
	private String dept_name;
	private String tech_title;
	private String specialty;
	private String photo;
	/**
	 * status is a free-form string, and this class enforces no allowed values.
	 */
	private String status;
	/**
	 * Times are kept as raw strings with no parsing here, so any format check falls to the code
	 * that reads them.
	 */
	private String start_time;
	private String end_time;
	private String dict_code;

	public String getDoc_code() {
		return doc_code;
	}

	public void setDoc_code(String doc_code) {
		this.doc_code = doc_code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrg_id() {
		return org_id;
	}

	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getTech_title() {
		return tech_title;
	}

	public void setTech_title(String tech_title) {
		this.tech_title = tech_title;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getDict_code() {
		return dict_code;
	}

	public void setDict_code(String dict_code) {
		this.dict_code = dict_code;
	}
}
