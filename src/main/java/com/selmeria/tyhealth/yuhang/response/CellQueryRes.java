/*
 * Reply of one cellList; the getter hands back the stored list itself, not a copy, and null if
 * unset.
 */
package com.selmeria.tyhealth.yuhang.response;

import java.util.List;

import com.ideal2.base.gson.CommonRes;
import com.selmeria.tyhealth.yuhang.entity.CellQuery;

public class CellQueryRes extends CommonRes {
	private List<CellQuery> cellList;

	public List<CellQuery> getCellList() {
		return cellList;
	}

	public void setCellList(List<CellQuery> cellList) {
		this.cellList = cellList;
	}
}
