/*
 * Holds one message with its content, reply content, sender name and phone, a kst_id, three long
 * time values, and lists of pictures and audio recordings. The getters and setters store and
 * return values unchanged.
 */
package com.fenrerix.shenjian.bean;

import java.util.List;

/**
 * 接收视频接访的回复信息.
 *
 */
public class MeetProMember {
	
	private String content;//反应内容
	private long subtime;//发送时间
	/**
	 * resertime and resubtime are separate long fields with their own accessors. Setting one
	 * leaves the other untouched, at 0 if it was never set.
	 */
	private long resertime;//回复时间
	private String recontent;//回复内容
	private long resubtime;
	private String phone;
	/**
	 * The field is named NAME in upper case. setNAME assigns it without this because its
	 * parameter, nAME, differs in case.
	 */
	private String NAME;
	/**
	 * kst_id is a long here but a String in BriberyCrimeInfoBean and Person.
	 */
	private long kst_id;
	/**
	 * picList and wavList stay null until their setters are called.
	 */
	private List<JpgPicture> picList;
	private List<WavRecoder> wavList;
	
	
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
