/*
 * Response holding a list of DictionaryItem in list on top of CommonRes; the list is null until
 * set and is kept as the caller's reference.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.DictionaryItem;

public class SysDictionaryItemTRes extends CommonRes {
	private List<DictionaryItem> list;

	public List<DictionaryItem> getList() {
		return list;
	}

	public void setList(List<DictionaryItem> list) {
		this.list = list;
	}
}
