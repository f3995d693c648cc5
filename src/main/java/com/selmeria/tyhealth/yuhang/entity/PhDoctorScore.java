/*
 * Mutable holder for one score: the doctor and hospital ids, the hospital name, the order it
 * belongs to, an int score, comment text and the user id.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A patient's score for a doctor after a visit. */
public class PhDoctorScore {
	private String docId;
	private String hospitalId;
	private String hospitalName;
	private String orderId;
	/**
	 * docScore is a primitive int, so an unset score reads as 0 and cannot be told apart from a
	 * real 0. No range is enforced.
	 */
	private int docScore;
	private String content;
	private String userId;

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getDocScore() {
		return docScore;
	}

	public void setDocScore(int docScore) {
		this.docScore = docScore;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
