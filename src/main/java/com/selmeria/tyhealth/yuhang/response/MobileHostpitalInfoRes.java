/*
 * Response that carries a list of PhHotPic in picList on top of CommonRes; the list is null until
 * it is set.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.PhHotPic;

public class MobileHostpitalInfoRes extends CommonRes {
	private List<PhHotPic> picList;

	public List<PhHotPic> getPicList() {
		return picList;
	}

	public void setPicList(List<PhHotPic> picList) {
		this.picList = picList;
	}
}
