/*
 * Request naming one entityProperty string; it is stored without any check.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;

public class SysDictionaryItemTReq extends CommonReq {
	private String entityProperty;

	public String getEntityProperty() {
		return entityProperty;
	}

	public void setEntityProperty(String entityProperty) {
		this.entityProperty = entityProperty;
	}
}
