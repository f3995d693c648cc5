/*
 * Root bean for XmlParse. Each <dict> element adds one StdDept to the list, matched by field name.
 */
package com.selmeria.tyhealth.yuhang.xml.entity;

import java.util.List;

import com.selmeria.tyhealth.yuhang.entity.StdDept;

/** Standard departments of the XML service. */
public class XMLStdDeptList {
	private List<StdDept> dict;

	public List<StdDept> getDict() {
		return dict;
	}

	public void setDict(List<StdDept> dict) {
		this.dict = dict;
	}
}
