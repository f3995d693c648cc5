/*
 * Response holding a list of PhSymptomBodyDeptRef in list; getList returns the stored reference,
 * and null before setList runs.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.PhSymptomBodyDeptRef;

public class SymptomRes extends CommonRes {
	private List<PhSymptomBodyDeptRef> list;

	public List<PhSymptomBodyDeptRef> getList() {
		return list;
	}

	public void setList(List<PhSymptomBodyDeptRef> list) {
		this.list = list;
	}
}
