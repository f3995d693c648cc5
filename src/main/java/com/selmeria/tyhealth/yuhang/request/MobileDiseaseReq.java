/*
 * Request naming a disease by text and by icdId; both are optional strings, and nothing here
 * requires either one.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

public class MobileDiseaseReq extends CommonReq {
	private String diseaseName;
	private String icdId;

	public String getDiseaseName() {
		return diseaseName;
	}

	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}

	public String getIcdId() {
		return icdId;
	}

	public void setIcdId(String icdId) {
		this.icdId = icdId;
	}
}
