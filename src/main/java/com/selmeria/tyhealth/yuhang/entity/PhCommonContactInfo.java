/*
 * Mutable holder for one contact of a user. It keeps identity, phone, birthday, document and card
 * details, and a visit flag. It also holds a second person's name and phone, an address, a
 * creator, a creation time and a UI selection flag.
 */
package com.selmeria.tyhealth.yuhang.entity;

import java.util.Date;
import java.util.List;

/** A contact (patient) of the user. */
public class PhCommonContactInfo {
	private String id;
	private String userId;
	private String contactName;
	private String contactSex;
	private String contactPhone;
	/**
	 * Birthday is a String, not a Date, so any age or date check needs parsing by the reader. The
	 * accessors keep the field's spelling, Brithday.
	 */
	private String contactBrithday;
	/**
	 * Elements are typed Object, so readers must cast each entry. The list is stored by reference
	 * and may be null.
	 */
	private List<Object> phUserCard;
	/**
	 * zjType and zjNumber stay paired as plain Strings; nothing here checks that the number
	 * matches its type.
	 */
	private String zjType;
	private String zjNumber;
	private String medicalCardnum;
	/**
	 * isVisit is a String flag, so it must be compared with equals and can be null.
	 */
	private String isVisit;
	private String contactPersonName;
	private String contactPersonPhone;
	private String contactAdd;
	private String creater;
	/**
	 * Stored and returned by reference, so mutating the returned Date changes this record.
	 */
	private Date createTime;
	/**
	 * click is a primitive boolean, so it defaults to false and is never null, unlike the String
	 * flags above.
	 */
	private boolean click;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactSex() {
		return contactSex;
	}

	public void setContactSex(String contactSex) {
		this.contactSex = contactSex;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactBrithday() {
		return contactBrithday;
	}

	public void setContactBrithday(String contactBrithday) {
		this.contactBrithday = contactBrithday;
	}

	public List<Object> getPhUserCard() {
		return phUserCard;
	}

	public void setPhUserCard(List<Object> phUserCard) {
		this.phUserCard = phUserCard;
	}

	public String getZjType() {
		return zjType;
	}

	public void setZjType(String zjType) {
		this.zjType = zjType;
	}

	public String getZjNumber() {
		return zjNumber;
	}

	public void setZjNumber(String zjNumber) {
		this.zjNumber = zjNumber;
	}

	public String getMedicalCardnum() {
		return medicalCardnum;
	}

	public void setMedicalCardnum(String medicalCardnum) {
		this.medicalCardnum = medicalCardnum;
	}

	public String getIsVisit() {
		return isVisit;
	}

	public void setIsVisit(String isVisit) {
		this.isVisit = isVisit;
	}

	public String getContactPersonName() {
		return contactPersonName;
	}

	public void setContactPersonName(String contactPersonName) {
		this.contactPersonName = contactPersonName;
	}

	public String getContactPersonPhone() {
		return contactPersonPhone;
	}

	public void setContactPersonPhone(String contactPersonPhone) {
		this.contactPersonPhone = contactPersonPhone;
	}

	public String getContactAdd() {
		return contactAdd;
	}

	public void setContactAdd(String contactAdd) {
		this.contactAdd = contactAdd;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
