/*
 * Reply whose single list is named just list; the getter returns it uncopied.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.MobileDeptInfo;

public class MobileDeptRes extends CommonRes {
	private List<MobileDeptInfo> list;

	public List<MobileDeptInfo> getList() {
		return list;
	}

	public void setList(List<MobileDeptInfo> list) {
		this.list = list;
	}
}
