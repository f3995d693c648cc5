/*
 * Root bean for XmlParse. Each <advice> child element adds one Advice, because the field name is
 * the element name.
 */
package com.selmeria.tyhealth.yuhang.xml.entity;

import java.util.List;

import com.selmeria.tyhealth.yuhang.entity.Advice;

/** Doctors list of the XML service. */
public class XMLAdviceList {
	private List<Advice> advice;

	public List<Advice> getAdvice() {
		return advice;
	}

	public void setAdvice(List<Advice> advice) {
		this.advice = advice;
	}
}
