/*
 * Request filtering doctors by hospital, doctor id, name, department and an isProDoc flag, plus a
 * version string and paging. Every field is a string, optional and stored as given.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

public class PhDoctorReq extends CommonReq {
	private String hosID;
	private String docId;
	private String docName;
	/**
	 * The underscore is part of the name, so the accessors are getDept_Id/setDept_Id; renaming the
	 * field changes them.
	 */
	private String dept_Id;
	private String isProDoc;
	private String version;
	/**
	 * Paging is text here, for example "10" and "1", unlike the Integers in MobileConsultReq.
	 */
	private String pageSize;
	private String pageIndex;

	public String getHosID() {
		return hosID;
	}

	public void setHosID(String hosID) {
		this.hosID = hosID;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getDept_Id() {
		return dept_Id;
	}

	public void setDept_Id(String dept_Id) {
		this.dept_Id = dept_Id;
	}

	public String getIsProDoc() {
		return isProDoc;
	}

	public void setIsProDoc(String isProDoc) {
		this.isProDoc = isProDoc;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}
}
