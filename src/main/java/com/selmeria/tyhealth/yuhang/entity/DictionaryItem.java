/*
 * Key/value pair of a boxed Integer key and a String value. The key may be null, so unboxing it to
 * int can throw NullPointerException.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** One dictionary entry (key, value). */
public class DictionaryItem {
	private Integer itemKey;
	private String itemValue;

	public Integer getItemKey() {
		return itemKey;
	}

	public void setItemKey(Integer itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}
}
