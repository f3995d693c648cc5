/*
 * Flat row of one hospital paired with a single department. The hospital fields match
 * CityHospitalListInfo, but the department is held only as an ID and a name.
 */
package com.selmeria.tyhealth.yuhang.entity;

public class HospitalListInfo {
	
	private String hosp_id;
	private String hosp_name;
	private	String hosp_icon;
	private String hosp_add;
	private String dept_id;
	/**
	 * The capital N in dept_Name carries into the accessor names getDept_Name and setDept_Name.
	 */
	private String dept_Name;
	
	public String getHosp_id() {
		return hosp_id;
	}
	public void setHosp_id(String hosp_id) {
		this.hosp_id = hosp_id;
	}
	public String getHosp_name() {
		return hosp_name;
	}
	public void setHosp_name(String hosp_name) {
		this.hosp_name = hosp_name;
	}
	public String getHosp_icon() {
		return hosp_icon;
	}
	public void setHosp_icon(String hosp_icon) {
		this.hosp_icon = hosp_icon;
	}
	public String getHosp_add() {
		return hosp_add;
	}
	public void setHosp_add(String hosp_add) {
		this.hosp_add = hosp_add;
	}
	public String getDept_id() {
		return dept_id;
	}
	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}
	public String getDept_Name() {
		return dept_Name;
	}
	public void setDept_Name(String dept_Name) {
		this.dept_Name = dept_Name;
	}
}
