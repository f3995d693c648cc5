/*
 * One hospital with ID, name, icon, address and the whole list of its departments as PhDeptInfo.
 * HospitalListInfo carries the same hospital fields but only a single department.
 */
package com.selmeria.tyhealth.yuhang.entity;

import java.util.List;

public class CityHospitalListInfo {
	
	private String hosp_id;
	private String hosp_name;
	private	String hosp_icon;
	private String hosp_add;
	/**
	 * Null until setDeptList is called. The setter and getter pass the same list reference, with
	 * no copy.
	 */
	private List<PhDeptInfo> deptList;
	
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
	public List<PhDeptInfo> getDeptList() {
		return deptList;
	}
	public void setDeptList(List<PhDeptInfo> deptList) {
		this.deptList = deptList;
	}
	public String getHosp_add() {
		return hosp_add;
	}
	public void setHosp_add(String hosp_add) {
		this.hosp_add = hosp_add;
	}
	
	

}
