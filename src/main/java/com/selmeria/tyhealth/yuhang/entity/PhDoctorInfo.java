/*
 * Mutable holder for one doctor. It keeps identity, department and hospital ids, profile text and
 * photo, and a set of service ids with a count. It also has String flags for specialist, order and
 * consult status, and a week value.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A doctor (expert). */
public class PhDoctorInfo {
	/**
	 * id, expert_Id and userId are three separate identifiers, and nothing here keeps them
	 * consistent with each other.
	 */
	private String id;
	/**
	 * Accessor names copy each field's mixed spelling (getDoctor_Name, getHosp_Id, getJob_title),
	 * so renaming a field means renaming its accessors too.
	 */
	private String doctor_Name;
	/**
	 * doctor_Deptid and serviceDeptId are independent fields, as are hosp_Id and serviceHospId;
	 * setting one never updates the other.
	 */
	private String doctor_Deptid;
	private String depName;
	private String hosp_Id;
	private String expert_Id;
	private String userId;
	private String level;
	private String photo;
	private String introduce;
	private String job_title;
	private String expertise;
	/**
	 * The service ids and serviceNum are all Strings, so serviceNum needs parsing before any
	 * arithmetic.
	 */
	private String serviceHospId;
	private String serviceDeptId;
	private String serviceExpertId;
	private String serviceNum;
	/**
	 * is_Specialist, isOrder and isConsult are String flags rather than booleans, so they may be
	 * null and must be compared with equals.
	 */
	private String is_Specialist;
	private String isOrder;
	private String isConsult;
	/**
	 * week is kept as one opaque String, and any schedule parsing is left to the reader.
	 */
	private String week;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDoctor_Name() {
		return doctor_Name;
	}

	public void setDoctor_Name(String doctor_Name) {
		this.doctor_Name = doctor_Name;
	}

	public String getDoctor_Deptid() {
		return doctor_Deptid;
	}

	public void setDoctor_Deptid(String doctor_Deptid) {
		this.doctor_Deptid = doctor_Deptid;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getHosp_Id() {
		return hosp_Id;
	}

	public void setHosp_Id(String hosp_Id) {
		this.hosp_Id = hosp_Id;
	}

	public String getExpert_Id() {
		return expert_Id;
	}

	public void setExpert_Id(String expert_Id) {
		this.expert_Id = expert_Id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getJob_title() {
		return job_title;
	}

	public void setJob_title(String job_title) {
		this.job_title = job_title;
	}

	public String getExpertise() {
		return expertise;
	}

	public void setExpertise(String expertise) {
		this.expertise = expertise;
	}

	public String getServiceHospId() {
		return serviceHospId;
	}

	public void setServiceHospId(String serviceHospId) {
		this.serviceHospId = serviceHospId;
	}

	public String getServiceDeptId() {
		return serviceDeptId;
	}

	public void setServiceDeptId(String serviceDeptId) {
		this.serviceDeptId = serviceDeptId;
	}

	public String getServiceExpertId() {
		return serviceExpertId;
	}

	public void setServiceExpertId(String serviceExpertId) {
		this.serviceExpertId = serviceExpertId;
	}

	public String getServiceNum() {
		return serviceNum;
	}

	public void setServiceNum(String serviceNum) {
		this.serviceNum = serviceNum;
	}

	public String getIs_Specialist() {
		return is_Specialist;
	}

	public void setIs_Specialist(String is_Specialist) {
		this.is_Specialist = is_Specialist;
	}

	public String getIsOrder() {
		return isOrder;
	}

	public void setIsOrder(String isOrder) {
		this.isOrder = isOrder;
	}

	public String getIsConsult() {
		return isConsult;
	}

	public void setIsConsult(String isConsult) {
		this.isConsult = isConsult;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}
