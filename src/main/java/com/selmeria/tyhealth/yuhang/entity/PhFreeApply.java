/*
 * Mutable holder for one application: cciId, disease, doctor id, intent, visit flag, fees type,
 * disease memo and proposer id, all Strings and null until set.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A free consultation application. */
public class PhFreeApply {
	/**
	 * This class requires no field, so any check that the ids are present must happen before the
	 * object is used.
	 */
	private String cciId;
	private String disease;
	private String docId;
	private String intent;
	/**
	 * isVisit and feesType are Strings, so their allowed values are not enforced here and they
	 * must be compared with equals.
	 */
	private String isVisit;
	private String feesType;
	private String disMemo;
	private String proposerId;

	public String getCciId() {
		return cciId;
	}

	public void setCciId(String cciId) {
		this.cciId = cciId;
	}

	public String getDisease() {
		return disease;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getIntent() {
		return intent;
	}

	public void setIntent(String intent) {
		this.intent = intent;
	}

	public String getIsVisit() {
		return isVisit;
	}

	public void setIsVisit(String isVisit) {
		this.isVisit = isVisit;
	}

	public String getFeesType() {
		return feesType;
	}

	public void setFeesType(String feesType) {
		this.feesType = feesType;
	}

	public String getDisMemo() {
		return disMemo;
	}

	public void setDisMemo(String disMemo) {
		this.disMemo = disMemo;
	}

	public String getProposerId() {
		return proposerId;
	}

	public void setProposerId(String proposerId) {
		this.proposerId = proposerId;
	}
}
