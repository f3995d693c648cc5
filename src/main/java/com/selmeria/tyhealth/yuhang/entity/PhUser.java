/*
 * Mutable holder for a user: id, name, account, photo, id_Card, address, a second person's name
 * and phone, and the user's list of PhUserFavorate entries.
 */
package com.selmeria.tyhealth.yuhang.entity;

import java.util.List;

/** A registered user. */
public class PhUser {
	private String id;
	private String name;
	/**
	 * user_Account and id are separate Strings, and nothing here derives one from the other.
	 */
	private String user_Account;
	private String user_Photo;
	/**
	 * id_Card is kept as plain text, and this class neither masks it nor checks its format.
	 */
	private String id_Card;
	private String user_add;
	private String contact_person_name;
	private String contact_person_phone;
	/**
	 * The favourites list is stored and returned by reference and is null until set. Because it is
	 * a List, not a Set, checking membership means scanning it.
	 */
	private List<PhUserFavorate> favorateList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser_Account() {
		return user_Account;
	}

	public void setUser_Account(String user_Account) {
		this.user_Account = user_Account;
	}

	public String getUser_Photo() {
		return user_Photo;
	}

	public void setUser_Photo(String user_Photo) {
		this.user_Photo = user_Photo;
	}

	public String getId_Card() {
		return id_Card;
	}

	public void setId_Card(String id_Card) {
		this.id_Card = id_Card;
	}

	public String getUser_add() {
		return user_add;
	}

	public void setUser_add(String user_add) {
		this.user_add = user_add;
	}

	public String getContact_person_name() {
		return contact_person_name;
	}

	public void setContact_person_name(String contact_person_name) {
		this.contact_person_name = contact_person_name;
	}

	public String getContact_person_phone() {
		return contact_person_phone;
	}

	public void setContact_person_phone(String contact_person_phone) {
		this.contact_person_phone = contact_person_phone;
	}

	public List<PhUserFavorate> getFavorateList() {
		return favorateList;
	}

	public void setFavorateList(List<PhUserFavorate> favorateList) {
		this.favorateList = favorateList;
	}
}
