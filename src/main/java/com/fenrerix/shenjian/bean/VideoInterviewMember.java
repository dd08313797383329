/*
 * Holds one party's submitted record and the reply to it as plain fields, with a getter and setter
 * for each. The setters store the given references as they are, so the lists returned by
 * getPicList and getWavList are the same objects that were set. Fields never set stay at their
 * defaults: null for strings and lists, 0 for numbers.
 */
package com.fenrerix.shenjian.bean;

import java.util.List;

public class VideoInterviewMember {

	private String NAME;//当事人姓名
	private String content;//表述内容
	private int jfy_type;//类型
	private long kst_id;
	private String phone;//当事人手机
	private String recontent;//答复内容
	/**
	 * Separate from resertime; each has its own getter and setter, so setting one leaves the other
	 * unchanged.
	 */
	private long resubtime;
	private long resertime;//答复时间
	private long subtime;//记录提交时间
	private List<JpgPicture> picList;//提交图片
	private List<WavRecoder> wavList;//提交音频对象
 

	 
	public String getRecontent() {
		return recontent;
	}
	public void setRecontent(String recontent) {
		this.recontent = recontent;
	}
	public long getResubtime() {
		return resubtime;
	}
	public void setResubtime(long resubtime) {
		this.resubtime = resubtime;
	}
	public long getKst_id() {
		return kst_id;
	}
	public void setKst_id(long kst_id) {
		this.kst_id = kst_id;
	}
	public int getJfy_type() {
		return jfy_type;
	}
	public void setJfy_type(int jfy_type) {
		this.jfy_type = jfy_type;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getSubtime() {
		return subtime;
	}
	public void setSubtime(long subtime) {
		this.subtime = subtime;
	}
	public long getResertime() {
		return resertime;
	}
	public void setResertime(long resertime) {
		this.resertime = resertime;
	}
	
	public List<JpgPicture> getPicList() {
		return picList;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list show through getPicList.
	 */
	public void setPicList(List<JpgPicture> picList) {
		this.picList = picList;
	}
	public List<WavRecoder> getWavList() {
		return wavList;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list show through getWavList.
	 */
	public void setWavList(List<WavRecoder> wavList) {
		this.wavList = wavList;
	}
	
	
}
