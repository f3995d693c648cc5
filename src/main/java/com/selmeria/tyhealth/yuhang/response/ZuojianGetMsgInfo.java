/*
 * Holds eight String fields with plain getters and setters. It is the item type of both
 * ZuojianGetMsgInfoRes's consult list and ZuojianDoctorInfoRes's comments list, so an entry of
 * either kind has all eight fields, and any field that was not set is null.
 */
package com.selmeria.tyhealth.yuhang.response;

import com.ideal2.base.gson.CommonRes;

/** One TWZX message or comment; is_ask "2" marks the user's own. */
public class ZuojianGetMsgInfo extends CommonRes {
	private String content;
	private String file_address;
	/**
	 * is_ask is a String, so the marker must be matched as the text "2"; any other value, or null,
	 * does not mark the user's own entry.
	 */
	private String is_ask;
	private String create_time;
	private String user_name;
	/**
	 * score, date and create_time are all plain Strings, and nothing here parses them or checks
	 * their format.
	 */
	private String score;
	private String date;
	private String question;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFile_address() {
		return file_address;
	}

	public void setFile_address(String file_address) {
		this.file_address = file_address;
	}

	public String getIs_ask() {
		return is_ask;
	}

	public void setIs_ask(String is_ask) {
		this.is_ask = is_ask;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}
