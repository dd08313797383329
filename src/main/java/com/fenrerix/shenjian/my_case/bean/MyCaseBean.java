/*
 * Carries one case record as plain string properties, each with a getter and a setter and no other
 * logic. Instances can be passed along as Serializable, and the class is meant for converting JSON
 * data.
 */
package com.fenrerix.shenjian.my_case.bean;

import java.io.Serializable;

//*************** 我的案件 数据类，用于转换Json数据************************/

public class MyCaseBean implements Serializable {
	/**
	 * Fixed serialization id, so serialized instances keep matching this class as long as the id
	 * is left unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as null and changes only through its setter.
	 */
	private String ajrybm; // 案件人员编码
	private String dqajmc; // 案件名称
	private String xm; // 姓名
	private String xb; // 性别
	private String zjlx; // 证件类型
	private String zjhm; // 证件号码
	private String dqqzcs;
	private String dqqzcsrq;
	private String dqjycs;
	private String dqay; // 案由
	private String dqjdmc;
	
	public String getAjrybm() {
		return ajrybm;
	}
	public void setAjrybm(String ajrybm) {
		this.ajrybm = ajrybm;
	}
	public String getDqajmc() {
		return dqajmc;
	}
	public void setDqajmc(String dqajmc) {
		this.dqajmc = dqajmc;
	}
	public String getXm() {
		return xm;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public String getXb() {
		return xb;
	}
	public void setXb(String xb) {
		this.xb = xb;
	}
	public String getZjlx() {
		return zjlx;
	}
	public void setZjlx(String zjlx) {
		this.zjlx = zjlx;
	}
	public String getZjhm() {
		return zjhm;
	}
	public void setZjhm(String zjhm) {
		this.zjhm = zjhm;
	}
	public String getDqqzcs() {
		return dqqzcs;
	}
	public void setDqqzcs(String dqqzcs) {
		this.dqqzcs = dqqzcs;
	}
	public String getDqqzcsrq() {
		return dqqzcsrq;
	}
	public void setDqqzcsrq(String dqqzcsrq) {
		this.dqqzcsrq = dqqzcsrq;
	}
	public String getDqjycs() {
		return dqjycs;
	}
	public void setDqjycs(String dqjycs) {
		this.dqjycs = dqjycs;
	}
	public String getDqay() {
		return dqay;
	}
	public void setDqay(String dqay) {
		this.dqay = dqay;
	}
	public String getDqjdmc() {
		return dqjdmc;
	}
	public void setDqjdmc(String dqjdmc) {
		this.dqjdmc = dqjdmc;
	}

	

}
