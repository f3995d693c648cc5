/*
 * One result row of a lab report: date, category, item, value with its unit, reference range and
 * result code. All fields are Strings, including the code, so it must be compared as text such as
 * "1", not as a number.
 */
package com.selmeria.tyhealth.yuhang.entity;

public class CheckReportItem {

	private String checkDate;//检验时间
	private String checkType;//检验类别
	private String checkItem;//检验项目
	/**
	 * Value, unit and reference range are separate strings. Nothing here compares the value with
	 * the range.
	 */
	private String checkValue;//检验值
	private String itemUnit;//数值单位
	private String checkRefr;//参考范围
	private String checkResultCode;//检验结果码，检验结果码 1：异常，2：正常，3：危急值，4无意义
	private String checkWayName;
	public String getCheckWayName() {
		return checkWayName;
	}
	public void setCheckWayName(String checkWayName) {
		this.checkWayName = checkWayName;
	}
	public String getCheckResultCode() {
		return checkResultCode;
	}
	public void setCheckResultCode(String checkResultCode) {
		this.checkResultCode = checkResultCode;
	}
	public String getCheckDate() {
		return checkDate;
	}
	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}
	public String getCheckType() {
		return checkType;
	}
	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}	public String getCheckItem() {
		return checkItem;
	}
	public void setCheckItem(String checkItem) {
		this.checkItem = checkItem;
	}
	public String getCheckValue() {
		return checkValue;
	}
	public void setCheckValue(String checkValue) {
		this.checkValue = checkValue;
	}
	public String getItemUnit() {
		return itemUnit;
	}
	public void setItemUnit(String itemUnit) {
		this.itemUnit = itemUnit;
	}
	public String getCheckRefr() {
		return checkRefr;
	}
	public void setCheckRefr(String checkRefr) {
		this.checkRefr = checkRefr;
	}
}
