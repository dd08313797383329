/*
 * One phone lookup entry: the procuratorate, the contact person and the number, as strings. It is
 * Serializable, so it can be passed between screens.
 */
package com.fenrerix.shenjian.crime_record.activity;

import java.io.Serializable;

/**
 * 电话查询中的一条：检察院、联系人和电话
 */
public class TelephoneinfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jcy;// 检察院
	private String name;// 联系人
	private String tel;// 电话

	public String getJcy() {
		return jcy;
	}

	public void setJcy(String jcy) {
		this.jcy = jcy;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
