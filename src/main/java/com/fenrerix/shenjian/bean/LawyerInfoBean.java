/*
 * Plain data holder of ten String fields for one user record. Each has a getter and setter that
 * store and return the value unchanged.
 */
package com.fenrerix.shenjian.bean;

/**
 * Instances arrive in the results list of LawyerInfoResult.
 */
public class LawyerInfoBean {
	private String userid;
	private String username;
	private String defultpwd;
	private String nickname;
	private String zjlxbm;
	private String zjlxmc;
	private String zjhm;
	private String zcrq;
	private String jbdwbm;
	/**
	 * Kept as a String, so leading zeros and any formatting survive exactly as received.
	 */
	private String phone;
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getDefultpwd() {
		return defultpwd;
	}
	public void setDefultpwd(String defultpwd) {
		this.defultpwd = defultpwd;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getZjlxbm() {
		return zjlxbm;
	}
	public void setZjlxbm(String zjlxbm) {
		this.zjlxbm = zjlxbm;
	}
	public String getZjlxmc() {
		return zjlxmc;
	}
	public void setZjlxmc(String zjlxmc) {
		this.zjlxmc = zjlxmc;
	}
	public String getZjhm() {
		return zjhm;
	}
	public void setZjhm(String zjhm) {
		this.zjhm = zjhm;
	}
	public String getZcrq() {
		return zcrq;
	}
	public void setZcrq(String zcrq) {
		this.zcrq = zcrq;
	}
	public String getJbdwbm() {
		return jbdwbm;
	}
	public void setJbdwbm(String jbdwbm) {
		this.jbdwbm = jbdwbm;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
