/*
 * Holds one entry with four String fields, dwbm, dwjc, fdwbm and jcy_name, and two int fields,
 * dwjb and jcy_id.
 */
package com.fenrerix.shenjian.bean;

public class UnitMemeberDetail {
	
	private String dwbm;
	private String dwjc;
	/**
	 * dwjb and jcy_id are ints, so either one reads 0 when never set rather than null.
	 */
	private int dwjb;
	private String fdwbm;
	private int jcy_id;
	
	/**
	 * Stored and returned unchanged, with no link kept to jcy_id.
	 */
	private String jcy_name;

	public String getJcy_name() {
		return jcy_name;
	}

	public void setJcy_name(String jcy_name) {
		this.jcy_name = jcy_name;
	}

	public int getJcy_id() {
		return jcy_id;
	}

	public void setJcy_id(int jcy_id) {
		this.jcy_id = jcy_id;
	}

	public String getDwbm() {
		return dwbm;
	}

	public void setDwbm(String dwbm) {
		this.dwbm = dwbm;
	}

	public String getDwjc() {
		return dwjc;
	}

	public void setDwjc(String dwjc) {
		this.dwjc = dwjc;
	}

	public int getDwjb() {
		return dwjb;
	}

	public void setDwjb(int dwjb) {
		this.dwjb = dwjb;
	}

	public String getFdwbm() {
		return fdwbm;
	}

	public void setFdwbm(String fdwbm) {
		this.fdwbm = fdwbm;
	}
	
	
	

}
