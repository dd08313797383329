/*
 * One handling record in the LAWYERLISTINGO reply, held as plain strings with getters and setters.
 * AppointmentInfoActivity shows these records in its list through AppointInfoListAdapter. toString
 * prints all eleven fields in declaration order.
 */
package com.fenrerix.shenjian.appointment_info.activity;

import java.io.Serializable;

public class AppointmentInfoListInfoBean implements Serializable {

	/**
	 * A fixed value keeps serialized copies readable after fields are added or removed.
	 */
	private static final long serialVersionUID = 7721962581690931348L;

	/**
	 * ajrybm and yyxh repeat the keys AppointmentInfoActivity sent in its request, which ties each
	 * record to that appointment.
	 */
	private String ajrybm;// 案件用户编码

	private String sqrybm;// 申请用户编码

	private String yyxh;// 预约序号

	private String sxbm;// 事项编码

	private String sxmc;// 事项名称

	private String clyj;// 处理意见

	/**
	 * Kept as the raw string from the reply; nothing here parses the time or checks its format.
	 */
	private String clsj;// 处理时间

	private String cldwbm;// 处理单位编码

	private String cldwmc;// 处理单位名称

	private String clrgh;// 处理人工号

	private String clrxm;// 处理人姓名

	public String getAjrybm() {
		return ajrybm;
	}

	public void setAjrybm(String ajrybm) {
		this.ajrybm = ajrybm;
	}

	public String getSqrybm() {
		return sqrybm;
	}

	public void setSqrybm(String sqrybm) {
		this.sqrybm = sqrybm;
	}

	public String getYyxh() {
		return yyxh;
	}

	public void setYyxh(String yyxh) {
		this.yyxh = yyxh;
	}

	public String getSxbm() {
		return sxbm;
	}

	public void setSxbm(String sxbm) {
		this.sxbm = sxbm;
	}

	public String getSxmc() {
		return sxmc;
	}

	public void setSxmc(String sxmc) {
		this.sxmc = sxmc;
	}

	public String getClyj() {
		return clyj;
	}

	public void setClyj(String clyj) {
		this.clyj = clyj;
	}

	public String getClsj() {
		return clsj;
	}

	public void setClsj(String clsj) {
		this.clsj = clsj;
	}

	public String getCldwbm() {
		return cldwbm;
	}

	public void setCldwbm(String cldwbm) {
		this.cldwbm = cldwbm;
	}

	public String getCldwmc() {
		return cldwmc;
	}

	public void setCldwmc(String cldwmc) {
		this.cldwmc = cldwmc;
	}

	public String getClrgh() {
		return clrgh;
	}

	public void setClrgh(String clrgh) {
		this.clrgh = clrgh;
	}

	public String getClrxm() {
		return clrxm;
	}

	public void setClrxm(String clrxm) {
		this.clrxm = clrxm;
	}

	@Override
	public String toString() {
		return "AppointmentInfoListInfoBean [ajrybm=" + ajrybm + ", sqrybm="
				+ sqrybm + ", yyxh=" + yyxh + ", sxbm=" + sxbm + ", sxmc="
				+ sxmc + ", clyj=" + clyj + ", clsj=" + clsj + ", cldwbm="
				+ cldwbm + ", cldwmc=" + cldwmc + ", clrgh=" + clrgh
				+ ", clrxm=" + clrxm + "]";
	}

}
