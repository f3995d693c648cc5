/*
 * Holds seven String fields with plain getters and setters, and ZuojianDoctorListRes keeps a list
 * of these. score is a String too, so any numeric use needs parsing by whoever reads it.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.io.Serializable;

import com.ideal2.base.gson.CommonRes;

/** A TWZX doctor. */
public class ZuojianDoctorInfo extends CommonRes implements Serializable {
	/**
	 * The fixed serialVersionUID lets older serialized instances still be read after a compatible
	 * change such as an added field, which then reads as null.
	 */
	private static final long serialVersionUID = 1L;
	private String user_id;
	private String name;
	private String position;
	private String deptment;
	private String introduction;
	private String photo;
	private String score;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getDeptment() {
		return deptment;
	}

	public void setDeptment(String deptment) {
		this.deptment = deptment;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
