/*
 * Plain data holder for one report record. It keeps string fields for ids, type, names, codes,
 * times and the report and reply text, plus lists of people, pictures and audio recordings. Each
 * getter and setter stores and returns the value exactly as given, with no checks and no copying.
 */
package com.fenrerix.shenjian.bean;

import java.util.ArrayList;
import java.util.List;

public class BriberyCrimeInfoBean {
	/**
	 * Person carries a kst_id field of the same String type.
	 */
	private String kst_id;
	private String user_id;
	private String kst_type;
	private String dwmc;
	private String bname;
	private String jgdm;
	private String clsj;
	private String content;//举报内容
	private String recontent;//回复内容
	/**
	 * The times here are Strings, while DetailsMenber and MeetProMember keep subtime and resubtime
	 * as long. Any value moved between these beans has to be converted.
	 */
	private String resubtime;//回复时间
	private String subtime;//提交时间
	private String rename;
	/**
	 * perList is declared as ArrayList while picList and wavList use List, so setPerList accepts
	 * only an ArrayList.
	 */
	private ArrayList<Person> perList;
	/**
	 * Nothing initializes the three lists, so each reads null until its setter is called.
	 */
	private List<JpgPicture> picList;
	private List<WavRecoder> wavList;
	public String getKst_id() {
		return kst_id;
	}
	public void setKst_id(String kst_id) {
		this.kst_id = kst_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getKst_type() {
		return kst_type;
	}
	public void setKst_type(String kst_type) {
		this.kst_type = kst_type;
	}
	public String getDwmc() {
		return dwmc;
	}
	public void setDwmc(String dwmc) {
		this.dwmc = dwmc;
	}
	public String getBname() {
		return bname;
	}
	public void setBname(String bname) {
		this.bname = bname;
	}
	public String getJgdm() {
		return jgdm;
	}
	public void setJgdm(String jgdm) {
		this.jgdm = jgdm;
	}
	public String getClsj() {
		return clsj;
	}
	public void setClsj(String clsj) {
		this.clsj = clsj;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getRecontent() {
		return recontent;
	}
	public void setRecontent(String recontent) {
		this.recontent = recontent;
	}
	public String getResubtime() {
		return resubtime;
	}
	public void setResubtime(String resubtime) {
		this.resubtime = resubtime;
	}
	public String getRename() {
		return rename;
	}
	public void setRename(String rename) {
		this.rename = rename;
	}
	public String getSubtime() {
		return subtime;
	}
	public void setSubtime(String subtime) {
		this.subtime = subtime;
	}
	public ArrayList<Person> getPerList() {
		return perList;
	}
	public void setPerList(ArrayList<Person> perList) {
		this.perList = perList;
	}
	public List<JpgPicture> getPicList() {
		return picList;
	}
	public void setPicList(List<JpgPicture> picList) {
		this.picList = picList;
	}
	public List<WavRecoder> getWavList() {
		return wavList;
	}
	public void setWavList(List<WavRecoder> wavList) {
		this.wavList = wavList;
	}
}
