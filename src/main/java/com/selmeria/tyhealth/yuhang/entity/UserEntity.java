/*
 * Plain holder of a user's profile strings, each null until set; UserModifyReq carries it as
 * phUser. Each getter returns exactly what its setter last stored. No field is checked, trimmed or
 * combined with another here, so a caller must leave unrelated fields empty for the kind of change
 * it sends.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** The user fields sent to change a profile (op 11): the photo, the personal data or the password. */
public class UserEntity {
	private String userId;
	private String userPhoto;
	private String name;
	/**
	 * Stored as given, with no length or checksum test in this class.
	 */
	private String idCard;
	private String userAdd;
	private String contactPersonName;
	/**
	 * Stored apart from contactPersonName, and nothing here requires the two to be set together.
	 */
	private String contactPersonPhone;
	/** password change: the current and the new password */
	private String oldPwd;
	/**
	 * Holds the new password while oldPwd holds the current one; both are kept as plain strings
	 * with no hashing in this class.
	 */
	private String pwd;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getUserAdd() {
		return userAdd;
	}

	public void setUserAdd(String userAdd) {
		this.userAdd = userAdd;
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

	public String getOldPwd() {
		return oldPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
