/*
 * Describes one form field: its name, ID, required flag, a regular expression, and the choice
 * values used by selecting widgets. The flag and the pattern are plain Strings; nothing here
 * parses the flag or compiles the pattern.
 */
package com.selmeria.tyhealth.yuhang.entity;

import java.util.List;

public class GroupWidgetInfo 
{
	private String widgetName;//名称
	private String widgetId;//部件ID
	/**
	 * A String, not a boolean, so callers compare its text.
	 */
	private String widgetIsRequire;//是否必填
	private String widgetReg;//正则
	/**
	 * Null until setValues is called; the same list reference is stored and returned.
	 */
	private List<WidgetRegValue> values;	//下拉，单选或者多选的内容
	public String getWidgetName() {
		return widgetName;
	}
	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}
	public String getWidgetId() {
		return widgetId;
	}
	public void setWidgetId(String widgetId) {
		this.widgetId = widgetId;
	}
	public String getWidgetIsRequire() {
		return widgetIsRequire;
	}
	public void setWidgetIsRequire(String widgetIsRequire) {
		this.widgetIsRequire = widgetIsRequire;
	}
	public String getWidgetReg() {
		return widgetReg;
	}
	public void setWidgetReg(String widgetReg) {
		this.widgetReg = widgetReg;
	}
	public List<WidgetRegValue> getValues() {
		return values;
	}
	public void setValues(List<WidgetRegValue> values) {
		this.values = values;
	}
	
	
}
