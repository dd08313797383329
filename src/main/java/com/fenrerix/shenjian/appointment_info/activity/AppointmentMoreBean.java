/*
 * One appointment row from the LAWYERLIST reply, made of nine strings with getters and setters.
 * Because it is Serializable, a whole row can travel as the "appoint" Intent extra that
 * AppointmentInfoActivity reads. That screen shows ajmc, ajrybm, sqrybm and dqajszdw in its header
 * and sends ajrybm with yyxh to fetch the handling records.
 */
package com.fenrerix.shenjian.appointment_info.activity;

import java.io.Serializable;

public class AppointmentMoreBean implements Serializable {
	private static final long serialVersionUID = -4230931059048206571L;

	private String sqrybm;// 申请人员编码

	private String ajrybm;// 案件人员编码

	/**
	 * Together with ajrybm, this identifies the appointment in the detail request.
	 */
	private String yyxh;// 预约序号

	private String sqrxm;// 申请人姓名

	private String ajryxm;// 案件人员姓名

	private String ajmc;// 案件名称

	private String sqsj;// 申请时间

	/**
	 * Held as the server's string; no values are checked or mapped here.
	 */
	private String clzt;// 处理状态

	private String dqajszdw;// 当前案件所在单位

	public String getSqrybm() {
		return sqrybm;
	}

	public void setSqrybm(String sqrybm) {
		this.sqrybm = sqrybm;
	}

	public String getAjrybm() {
		return ajrybm;
	}

	public void setAjrybm(String ajrybm) {
		this.ajrybm = ajrybm;
	}

	public String getYyxh() {
		return yyxh;
	}

	public void setYyxh(String yyxh) {
		this.yyxh = yyxh;
	}

	public String getSqrxm() {
		return sqrxm;
	}

	public void setSqrxm(String sqrxm) {
		this.sqrxm = sqrxm;
	}

	public String getAjryxm() {
		return ajryxm;
	}

	public void setAjryxm(String ajryxm) {
		this.ajryxm = ajryxm;
	}

	public String getAjmc() {
		return ajmc;
	}

	public void setAjmc(String ajmc) {
		this.ajmc = ajmc;
	}

	public String getSqsj() {
		return sqsj;
	}

	public void setSqsj(String sqsj) {
		this.sqsj = sqsj;
	}

	public String getClzt() {
		return clzt;
	}

	public void setClzt(String clzt) {
		this.clzt = clzt;
	}

	public String getDqajszdw() {
		return dqajszdw;
	}

	public void setDqajszdw(String dqajszdw) {
		this.dqajszdw = dqajszdw;
	}

	@Override
	public String toString() {
		return "AppointmentInfoBean [sqrybm=" + sqrybm + ", ajrybm=" + ajrybm
				+ ", yyxh=" + yyxh + ", sqrxm=" + sqrxm + ", ajryxm=" + ajryxm
				+ ", ajmc=" + ajmc + ", sqsj=" + sqsj + ", clzt=" + clzt
				+ ", dqajszdw=" + dqajszdw + "]";
	}

}
