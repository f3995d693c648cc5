/*
 * Plain holder for one patient's registration and queue details at a hospital: card number,
 * patient, department, date, doctor or expert, serial number and current count. Every value is
 * kept as a String, so ages, dates and counts are neither parsed nor checked here. One boolean,
 * isClick, is UI state kept next to the queried data.
 */
package com.selmeria.tyhealth.yuhang.entity;

public class CellQuery 
{
	private String kh;//患者卡号
	private String yyid;//医院ID
	
	private String ysmc;//医生姓名
	
	private String dqdjh;//当前的挂号流水
	
	private String jzxh;
	
	private String hzxm;//患者姓名
	
	private String hzxb;//患者姓别
	
	private String hznl;//患者年龄

	private String ghks;//挂号科室
	
	private String ghksmc;//挂号科室名称
	
	private String ghrq;//挂号日期
	
	private String zjmc;//预约的专家名称
	
	/**
	 * A count held as text; any arithmetic needs parsing first.
	 */
	private String ddrs;//当前人数
	
	private String yymc;//医院名称
	
	/**
	 * Starts false. Its accessors are isClick() and setClick(boolean), following the bean pattern
	 * for a boolean property.
	 */
	private boolean isClick = false;
	
	public String getYsmc() {
		return ysmc;
	}

	public void setYsmc(String ysmc) {
		this.ysmc = ysmc;
	}

	public String getDqdjh() {
		return dqdjh;
	}

	public void setDqdjh(String dqdjh) {
		this.dqdjh = dqdjh;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	public String getKh() {
		return kh;
	}

	public void setKh(String kh) {
		this.kh = kh;
	}

	public String getYyid() {
		return yyid;
	}

	public void setYyid(String yyid) {
		this.yyid = yyid;
	}

	public String getHzxm() {
		return hzxm;
	}

	public void setHzxm(String hzxm) {
		this.hzxm = hzxm;
	}

	public String getHzxb() {
		return hzxb;
	}

	public void setHzxb(String hzxb) {
		this.hzxb = hzxb;
	}

	public String getHznl() {
		return hznl;
	}

	public void setHznl(String hznl) {
		this.hznl = hznl;
	}

	public String getGhks() {
		return ghks;
	}

	public void setGhks(String ghks) {
		this.ghks = ghks;
	}

	public String getGhksmc() {
		return ghksmc;
	}

	public void setGhksmc(String ghksmc) {
		this.ghksmc = ghksmc;
	}

	public String getGhrq() {
		return ghrq;
	}

	public void setGhrq(String ghrq) {
		this.ghrq = ghrq;
	}

	public String getJzxh() {
		return jzxh;
	}

	public void setJzxh(String jzxh) {
		this.jzxh = jzxh;
	}

	public String getZjmc() {
		return zjmc;
	}

	public void setZjmc(String zjmc) {
		this.zjmc = zjmc;
	}

	public String getDdrs() {
		return ddrs;
	}

	public void setDdrs(String ddrs) {
		this.ddrs = ddrs;
	}

	public String getYymc() {
		return yymc;
	}

	public void setYymc(String yymc) {
		this.yymc = yymc;
	}

}
