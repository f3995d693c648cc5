/*
 * One request shape covering several question-and-answer actions. It holds credentials or a token,
 * paging, department and doctor, a question and its id, attached files, and a score with text.
 * Every field is optional and set one by one; none is derived from another.
 */
package com.selmeria.tyhealth.yuhang.request;

import java.util.List;

import com.ideal2.base.gson.CommonReq;

public class ZuojianYhhdReq extends CommonReq {
	/**
	 * login_name and password travel as plain strings; access_token is a separate field, and
	 * setting one does not clear the other.
	 */
	private String login_name;
	private String password;
	private String access_token;
	/**
	 * Paging travels as text, for example "1" and "10"; nothing here parses or bounds-checks it.
	 */
	private String page_no;
	private String page_size;
	private String deptId;
	/**
	 * Spelled doctoroId, and the accessors follow that spelling.
	 */
	private String doctoroId;
	private String type;
	private String question;
	private String question_id;
	/**
	 * A string set apart from file; nothing here keeps it equal to file.size(). For example, two
	 * items would pair with "2".
	 */
	private String file_count;
	/**
	 * Each item is itself a CommonReq carrying a type and a hex pic. The getter returns the stored
	 * list, not a copy.
	 */
	private List<ZuojianFileReq> file;
	/**
	 * score is a string, so its range is not enforced here.
	 */
	private String score;
	private String content;

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getPage_no() {
		return page_no;
	}

	public void setPage_no(String page_no) {
		this.page_no = page_no;
	}

	public String getPage_size() {
		return page_size;
	}

	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDoctoroId() {
		return doctoroId;
	}

	public void setDoctoroId(String doctoroId) {
		this.doctoroId = doctoroId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getFile_count() {
		return file_count;
	}

	public void setFile_count(String file_count) {
		this.file_count = file_count;
	}

	public List<ZuojianFileReq> getFile() {
		return file;
	}

	public void setFile(List<ZuojianFileReq> file) {
		this.file = file;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
