/*
 * Mutable holder for one comment: the symptom treated, the comment text, two satisfaction values
 * and a creation Date.
 */
package com.selmeria.tyhealth.yuhang.entity;

import java.util.Date;

/** A patient's comment on a doctor. */
public class PhDoctorComment {
	private String cureSymptom;
	private String comment;
	/**
	 * Both satisfaction values are Strings, and no range or allowed set is enforced here, so
	 * scoring logic must parse and check them.
	 */
	private String attitudeSatisfy;
	private String cureSatisfy;
	/**
	 * The Date is held by reference; note the lowercase t in getCreatetime and setCreatetime.
	 */
	private Date createtime;

	public String getCureSymptom() {
		return cureSymptom;
	}

	public void setCureSymptom(String cureSymptom) {
		this.cureSymptom = cureSymptom;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAttitudeSatisfy() {
		return attitudeSatisfy;
	}

	public void setAttitudeSatisfy(String attitudeSatisfy) {
		this.attitudeSatisfy = attitudeSatisfy;
	}

	public String getCureSatisfy() {
		return cureSatisfy;
	}

	public void setCureSatisfy(String cureSatisfy) {
		this.cureSatisfy = cureSatisfy;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
