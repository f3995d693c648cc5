/*
 * Holder for a disease entry's id and name, plus a primitive check flag that starts false until
 * set.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A disease (ICD) entry. */
public class PhIcd {
	private String id;
	private String icdName;
	private boolean check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIcdName() {
		return icdName;
	}

	public void setIcdName(String icdName) {
		this.icdName = icdName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
