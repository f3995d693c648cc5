/*
 * Header of one lab report: patient, visit, specimen, the doctors who sent, ran and reviewed it,
 * its dates, two unique IDs, and the result rows in cItems. Every scalar field is a String, and no
 * field is checked or filled in here.
 */
package com.selmeria.tyhealth.yuhang.entity;

import java.util.List;

public class CheckReportListItem 
{
	private String patientName;//患者姓名
	/**
	 * The number alone does not say what it counts; read it together with ageUnit.
	 */
	private String age;//年龄
	private String sex;//性别
	private String jzDepart;//就诊科室
	private String jzDoctor;//就诊医生
	private String inTime;//入院时间
	private String outTime;//出院时间
	private String sendDate;//送检时间
	private String sendDoctor;//送检医生
	private String reportDate;//报告时间
	private String checkOrder;//检验指令
	private String jyDoctor;//检验医生
	private String shDoctor;//审核医生
	private String ageUnit;//年龄单位
	private String jyjgName;//检验机构名称
	/**
	 * The visit type code is a String, so compare it as text, e.g. "3", not the number 3.
	 */
	private String jzType;//就诊类型，1：门诊，2：急诊，3：住院，4：体检
	private String repositoryUniqueId;//库唯一ID
	private String documentUniqueId;//文档唯一Id
	/**
	 * Null until setcItems is called. The getter hands out the stored list itself, so changes made
	 * through it change this report.
	 */
	private List<CheckReportItem> cItems;
	
	private String biaobenType;//标本类型
	private String biaobenState;//标本状态
	
	public String getDocumentUniqueId() {
		return documentUniqueId;
	}
	public void setDocumentUniqueId(String documentUniqueId) {
		this.documentUniqueId = documentUniqueId;
	}
	public String getRepositoryUniqueId() {
		return repositoryUniqueId;
	}
	public void setRepositoryUniqueId(String repositoryUniqueId) {
		this.repositoryUniqueId = repositoryUniqueId;
	}
	public String getJzType() {
		return jzType;
	}
	public void setJzType(String jzType) {
		this.jzType = jzType;
	}
	public String getJyjgName() {
		return jyjgName;
	}
	public void setJyjgName(String jyjgName) {
		this.jyjgName = jyjgName;
	}
	public String getAgeUnit() {
		return ageUnit;
	}
	public void setAgeUnit(String ageUnit) {
		this.ageUnit = ageUnit;
	}
	public String getShDoctor() {
		return shDoctor;
	}
	public void setShDoctor(String shDoctor) {
		this.shDoctor = shDoctor;
	}
	public String getJyDoctor() {
		return jyDoctor;
	}
	public void setJyDoctor(String jyDoctor) {
		this.jyDoctor = jyDoctor;
	}
	public String getCheckOrder() {
		return checkOrder;
	}
	public void setCheckOrder(String checkOrder) {
		this.checkOrder = checkOrder;
	}
	public String getPatientName() {
		return patientName;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getJzDepart() {
		return jzDepart;
	}
	public void setJzDepart(String jzDepart) {
		this.jzDepart = jzDepart;
	}
	public String getJzDoctor() {
		return jzDoctor;
	}
	public void setJzDoctor(String jzDoctor) {
		this.jzDoctor = jzDoctor;
	}
	public String getInTime() {
		return inTime;
	}
	public void setInTime(String inTime) {
		this.inTime = inTime;
	}
	public String getOutTime() {
		return outTime;
	}
	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}
	public String getSendDate() {
		return sendDate;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	public String getSendDoctor() {
		return sendDoctor;
	}
	public void setSendDoctor(String sendDoctor) {
		this.sendDoctor = sendDoctor;
	}
	public String getReportDate() {
		return reportDate;
	}
	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}
	/**
	 * The accessor name getcItems follows the field name cItems with its lowercase c.
	 */
	public List<CheckReportItem> getcItems() {
		return cItems;
	}
	public void setcItems(List<CheckReportItem> cItems) {
		this.cItems = cItems;
	}

	public String getBiaobenType() {
		return biaobenType;
	}

	public void setBiaobenType(String biaobenType) {
		this.biaobenType = biaobenType;
	}

	public String getBiaobenState() {
		return biaobenState;
	}

	public void setBiaobenState(String biaobenState) {
		this.biaobenState = biaobenState;
	}
	
	
}
