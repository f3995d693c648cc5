/*
 * Carries the comments as a list of ZuojianGetMsgInfo, the same item type ZuojianGetMsgInfoRes
 * uses for its consult list; the list is null until set.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;

public class ZuojianDoctorInfoRes extends CommonRes {
	private List<ZuojianGetMsgInfo> comments;

	public List<ZuojianGetMsgInfo> getComments() {
		return comments;
	}

	public void setComments(List<ZuojianGetMsgInfo> comments) {
		this.comments = comments;
	}
}
