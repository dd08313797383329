/*
 * Plain data holder of twelve String fields, each with a getter and setter that store and return
 * the value unchanged. No field has a default value, so each one reads null until it is set.
 */
package com.fenrerix.shenjian.bean;

/**
 * Instances arrive inside the ysgsinfo list of CaseDetailInfo.
 */
public class CaseDetailInfoBean {
	private String ajrybm;
	private String bmsah;
	private String babm;
	private String slrq;
	private String blqx;
	private String yctcrq;
	private String yctccbrq;
	private String ectcrq;
	private String ectccbrq;
	private String tqgsrq;
	private String sjrq;
	private String sjqk;

	public String getAjrybm() {
		return ajrybm;
	}

	public void setAjrybm(String ajrybm) {
		this.ajrybm = ajrybm;
	}

	public String getBmsah() {
		return bmsah;
	}

	public void setBmsah(String bmsah) {
		this.bmsah = bmsah;
	}

	public String getBabm() {
		return babm;
	}

	public void setBabm(String babm) {
		this.babm = babm;
	}

	public String getSlrq() {
		return slrq;
	}

	public void setSlrq(String slrq) {
		this.slrq = slrq;
	}

	/**
	 * blqx is a String like every other field here, so setting it applies no numeric or range
	 * check.
	 */
	public String getBlqx() {
		return blqx;
	}

	public void setBlqx(String blqx) {
		this.blqx = blqx;
	}

	public String getYctcrq() {
		return yctcrq;
	}

	public void setYctcrq(String yctcrq) {
		this.yctcrq = yctcrq;
	}

	public String getYctccbrq() {
		return yctccbrq;
	}

	public void setYctccbrq(String yctccbrq) {
		this.yctccbrq = yctccbrq;
	}

	public String getEctcrq() {
		return ectcrq;
	}

	public void setEctcrq(String ectcrq) {
		this.ectcrq = ectcrq;
	}

	public String getEctccbrq() {
		return ectccbrq;
	}

	public void setEctccbrq(String ectccbrq) {
		this.ectccbrq = ectccbrq;
	}

	public String getTqgsrq() {
		return tqgsrq;
	}

	public void setTqgsrq(String tqgsrq) {
		this.tqgsrq = tqgsrq;
	}

	public String getSjrq() {
		return sjrq;
	}

	public void setSjrq(String sjrq) {
		this.sjrq = sjrq;
	}

	public String getSjqk() {
		return sjqk;
	}

	public void setSjqk(String sjqk) {
		this.sjqk = sjqk;
	}

}
