/*
 * Holds the single yyid string carried by BookingLawyerResult.
 */
package com.fenrerix.shenjian.bean;

public class BookingLawyerBean {
	private String yyid;

	public String getYyid() {
		return yyid;
	}

	public void setYyid(String yyid) {
		this.yyid = yyid;
	}
}
