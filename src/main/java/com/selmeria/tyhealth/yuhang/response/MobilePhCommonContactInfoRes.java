/*
 * Holds the contacts as PhCommonContactInfo items in contactList on top of CommonRes.
 * getContactList returns the same list object the setter stored, and null before that.
 */
package com.selmeria.tyhealth.yuhang.response;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.PhCommonContactInfo;

import java.util.List;

/** My contacts (op 314). */
public class MobilePhCommonContactInfoRes extends CommonRes {
	private List<PhCommonContactInfo> contactList;

	public List<PhCommonContactInfo> getContactList() {
		return contactList;
	}

	public void setContactList(List<PhCommonContactInfo> contactList) {
		this.contactList = contactList;
	}
}
