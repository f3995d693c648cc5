/*
 * Mutable holder for one favourite: its own id, the owning user id, a type string, the favourite's
 * id and its display name.
 */
package com.selmeria.tyhealth.yuhang.entity;

/** A favourite of the user: a doctor (favorateType "1") or a hospital ("2"). */
public class PhUserFavorate {
	private String id;
	private String userId;
	/**
	 * favorateType is a String, so the values in the class comment must be matched with equals;
	 * other values pass unchecked.
	 */
	private String favorateType;
	private String favorateId;
	private String favorateName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFavorateType() {
		return favorateType;
	}

	public void setFavorateType(String favorateType) {
		this.favorateType = favorateType;
	}

	public String getFavorateId() {
		return favorateId;
	}

	public void setFavorateId(String favorateId) {
		this.favorateId = favorateId;
	}

	public String getFavorateName() {
		return favorateName;
	}

	public void setFavorateName(String favorateName) {
		this.favorateName = favorateName;
	}
}
