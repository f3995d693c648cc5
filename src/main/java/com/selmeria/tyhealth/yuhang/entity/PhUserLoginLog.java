/*
 * Mutable holder for one login entry: user id, user name, imei and mobile type, all Strings and
 * null until set.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A login record. */
public class PhUserLoginLog {
	private String user_id;
	private String user_name;
	/**
	 * imei is stored as given; this class neither reads it from the device nor checks its format.
	 */
	private String imei;
	private String mobile_type;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMobile_type() {
		return mobile_type;
	}

	public void setMobile_type(String mobile_type) {
		this.mobile_type = mobile_type;
	}
}
