/*
 * Mutable holder for an institution's name, phone, level and icon, all Strings with plain
 * accessors.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A medical institution. */
public class MedicalInstInfo {
	private String mechName;
	private String mechTel;
	private String mech_level;
	/**
	 * icon is kept only as a String; nothing here loads or checks it.
	 */
	private String icon;

	public String getMechName() {
		return mechName;
	}

	public void setMechName(String mechName) {
		this.mechName = mechName;
	}

	public String getMechTel() {
		return mechTel;
	}

	public void setMechTel(String mechTel) {
		this.mechTel = mechTel;
	}

	public String getMech_level() {
		return mech_level;
	}

	public void setMech_level(String mech_level) {
		this.mech_level = mech_level;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
