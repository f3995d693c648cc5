/*
 * Wraps one OpSuggest under the field name suggest; it is null until set.
 */
package com.selmeria.tyhealth.yuhang.request;

import com.ideal2.base.gson.CommonReq;
import com.selmeria.tyhealth.yuhang.entity.OpSuggest;

public class MobileSuggestReq extends CommonReq {
	private OpSuggest suggest;

	public OpSuggest getSuggest() {
		return suggest;
	}

	public void setSuggest(OpSuggest suggest) {
		this.suggest = suggest;
	}
}
