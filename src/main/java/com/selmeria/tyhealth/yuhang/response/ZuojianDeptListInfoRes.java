/*
 * Holds two String fields, id and name, each with a getter and setter; ZuojianDeptListRes keeps a
 * list of these.
 */
package com.selmeria.tyhealth.yuhang.response;

import com.ideal2.base.gson.CommonRes;

/** A TWZX department. */
public class ZuojianDeptListInfoRes extends CommonRes {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
