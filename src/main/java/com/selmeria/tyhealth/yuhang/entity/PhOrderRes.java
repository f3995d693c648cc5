/*
 * Mutable holder for one appointment. It keeps ids, the hospital, department and expert names, the
 * patient name, a clinic number, and the shift date and time section. It also has a boxed order
 * state, a boxed see flag and hDeptId.
 */
package com.selmeria.tyhealth.yuhang.entity;

import java.util.Date;

/** An appointment (order). */
public class PhOrderRes {
	/**
	 * id is a boxed Long and extOrderId a separate String; the two are independent and either may
	 * be null.
	 */
	private Long id;
	private String extOrderId;
	private String hospitalId;
	private String hospName;
	private String deptName;
	private String expertId;
	private String expertName;
	private String patientName;
	private String clinicNo;
	/**
	 * shiftDate is held by reference, while timeSection stays a String, so the date and the slot
	 * within it are stored apart.
	 */
	private Date shiftDate;
	private String timeSection;
	/**
	 * orderState and seeFlag are boxed Integers that stay null until set, so unboxing them without
	 * a check throws NullPointerException.
	 */
	private Integer orderState;
	private Integer seeFlag;
	/**
	 * The single lowercase h makes the accessors gethDeptId and sethDeptId, not getHDeptId, and
	 * reflective access must use that exact spelling.
	 */
	private String hDeptId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getExtOrderId() {
		return extOrderId;
	}

	public void setExtOrderId(String extOrderId) {
		this.extOrderId = extOrderId;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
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

	public String getExpertId() {
		return expertId;
	}

	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getClinicNo() {
		return clinicNo;
	}

	public void setClinicNo(String clinicNo) {
		this.clinicNo = clinicNo;
	}

	public Date getShiftDate() {
		return shiftDate;
	}

	public void setShiftDate(Date shiftDate) {
		this.shiftDate = shiftDate;
	}

	public String getTimeSection() {
		return timeSection;
	}

	public void setTimeSection(String timeSection) {
		this.timeSection = timeSection;
	}

	public Integer getOrderState() {
		return orderState;
	}

	public void setOrderState(Integer orderState) {
		this.orderState = orderState;
	}

	public Integer getSeeFlag() {
		return seeFlag;
	}

	public void setSeeFlag(Integer seeFlag) {
		this.seeFlag = seeFlag;
	}

	public String gethDeptId() {
		return hDeptId;
	}

	public void sethDeptId(String hDeptId) {
		this.hDeptId = hDeptId;
	}
}
