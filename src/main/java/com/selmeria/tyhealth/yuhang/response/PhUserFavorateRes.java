/*
 * Response with a list of PhUserFavorate in favorateList; the list is null until setFavorateList
 * stores one, which is kept as given.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.PhUserFavorate;

public class PhUserFavorateRes extends CommonRes {
	private List<PhUserFavorate> favorateList;

	public List<PhUserFavorate> getFavorateList() {
		return favorateList;
	}

	public void setFavorateList(List<PhUserFavorate> favorateList) {
		this.favorateList = favorateList;
	}
}
