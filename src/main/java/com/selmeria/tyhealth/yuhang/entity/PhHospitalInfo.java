/*
 * Mutable holder for one hospital: id, name, address, level, tel1 and icon, latitude and longitude
 * as doubles, a boxed count and a click flag.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A hospital. */
public class PhHospitalInfo {
	private String id;
	private String hospName;
	private String hospAdd;
	private String hospLevel;
	private String tel1;
	private String icon;
	/**
	 * Coordinates are primitive doubles, so an unset position reads as 0.0, 0.0 and looks the same
	 * as a real point at those values.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Unlike the coordinates, count is boxed and may be null, so unboxing it without a check can
	 * throw NullPointerException.
	 */
	private Integer count;
	/**
	 * click defaults to false and is never null.
	 */
	private boolean click;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHospName() {
		return hospName;
	}

	public void setHospName(String hospName) {
		this.hospName = hospName;
	}

	public String getHospAdd() {
		return hospAdd;
	}

	public void setHospAdd(String hospAdd) {
		this.hospAdd = hospAdd;
	}

	public String getHospLevel() {
		return hospLevel;
	}

	public void setHospLevel(String hospLevel) {
		this.hospLevel = hospLevel;
	}

	public String getTel1() {
		return tel1;
	}

	public void setTel1(String tel1) {
		this.tel1 = tel1;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
