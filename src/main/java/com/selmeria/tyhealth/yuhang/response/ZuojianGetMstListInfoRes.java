/*
 * Holds nine String fields with plain getters and setters. It is the item type of
 * ZuojianGetMsgRes's list and the type of ZuojianGetMsgInfoRes's data field.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.io.Serializable;

import com.ideal2.base.gson.CommonRes;

/** One TWZX question of the user with its doctor; status "00"/"01" open, "1" to rate, "2" rated. */
public class ZuojianGetMstListInfoRes extends CommonRes implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible changes such
	 * as an added field, which then reads as null.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String doctor_id;
	private String doctor_name;
	private String doctor_photo;
	private String doctor_position;
	/**
	 * point is a String as well, and no parsing or range check happens here.
	 */
	private String point;
	/**
	 * status is a String, so its codes must be matched as text: "00" and "0" differ, and a null
	 * status matches none of them.
	 */
	private String status;
	private String content;
	private String create_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getDoctor_photo() {
		return doctor_photo;
	}

	public void setDoctor_photo(String doctor_photo) {
		this.doctor_photo = doctor_photo;
	}

	public String getDoctor_position() {
		return doctor_position;
	}

	public void setDoctor_position(String doctor_position) {
		this.doctor_position = doctor_position;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
