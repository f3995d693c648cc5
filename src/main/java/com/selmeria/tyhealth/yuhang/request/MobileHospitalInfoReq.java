/*
 * Request pairing a PhHospitalInfo with a position and a distance. The three numbers are boxed
 * Doubles, so any of them can be left null, and this class neither checks them nor uses them.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;

public class MobileHospitalInfoReq extends CommonReq {
	private PhHospitalInfo phHospitalInfo;
	/**
	 * Null means not set. Reading it into a primitive double while null throws
	 * NullPointerException on unboxing.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * No unit or range is enforced here; the value is passed on exactly as set.
	 */
	private Double distance;

	public PhHospitalInfo getPhHospitalInfo() {
		return phHospitalInfo;
	}

	public void setPhHospitalInfo(PhHospitalInfo phHospitalInfo) {
		this.phHospitalInfo = phHospitalInfo;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}
}
