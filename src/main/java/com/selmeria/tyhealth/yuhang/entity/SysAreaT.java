/*
 * Carries one area record: its own id, the id held in parentid, a display name and a click flag.
 * The fields are only stored and returned; nothing here joins an area to the one its parentid
 * names.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** An area (province or city). */
public class SysAreaT {
	private String id;
	private String parentid;
	private String areaname;
	/**
	 * A primitive boolean, so it reads false until setClick is called; no method in this class
	 * changes it.
	 */
	private boolean click;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
