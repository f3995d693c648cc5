/*
 * Request of five registration strings: account, name, zjNumber, password and hospId. None is
 * checked or combined here.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

public class UserRegisterReq extends CommonReq {
	private String userAccount;
	private String name;
	private String zjNumber;
	/**
	 * Held as the plain string given; this class does no hashing or length check.
	 */
	private String pwd;
	private String hospId;

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZjNumber() {
		return zjNumber;
	}

	public void setZjNumber(String zjNumber) {
		this.zjNumber = zjNumber;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getHospId() {
		return hospId;
	}

	public void setHospId(String hospId) {
		this.hospId = hospId;
	}
}
