/*
 * Serializable holder for one user's profile fields, filled through its constructors or setters
 * and read back through matching getters. Because it is Serializable it can travel as an Intent
 * extra, as PersonalInfoActivity does when opening the edit screen. PersonalInfoActivity also
 * casts the first element of a UserInfoListBean response to this type.
 */
package com.fenrerix.shenjian.personal.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

	/**
	 * Serialized instances stay compatible across class changes only while this value stays the
	 * same.
	 */
	private static final long serialVersionUID = -1961849143102694433L;
	
	private int	user_id;
	private String	type;
	private String user_phone;
	private String	nickname;
	private String	gender;
	private String	introduce;
	private String	user_pic_path;
	private String	user_pic_name;

	/**
	 * Leaves every field at its default: user_id is 0 and all strings are null until the setters
	 * fill them.
	 */
	public UserInfoBean() {
		super();
	}
	
	/**
	 * Short form used by PersonalInfoActivity for the edit screen: user_id stays 0, and type,
	 * user_pic_path and user_pic_name stay null, so receivers of such a bean must not rely on
	 * those fields.
	 */
	public UserInfoBean(String user_phone, String nickname, String gender,
			String introduce) {
		super();
		this.user_phone = user_phone;
		this.nickname = nickname;
		this.gender = gender;
		this.introduce = introduce;
	}



	public UserInfoBean(int user_id, String type, String user_phone, String nickname, String gender, String introduce,
			String user_pic_path, String user_pic_name) {
		super();
		this.user_id = user_id;
		this.type = type;
		this.user_phone = user_phone;
		this.nickname = nickname;
		this.gender = gender;
		this.introduce = introduce;
		this.user_pic_path = user_pic_path;
		this.user_pic_name = user_pic_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getUser_pic_path() {
		return user_pic_path;
	}

	public void setUser_pic_path(String user_pic_path) {
		this.user_pic_path = user_pic_path;
	}

	public String getUser_pic_name() {
		return user_pic_name;
	}

	public void setUser_pic_name(String user_pic_name) {
		this.user_pic_name = user_pic_name;
	}

	@Override
	public String toString() {
		return "UserInfoBean [user_id=" + user_id + ", user_phone="
				+ user_phone + ", nickname=" + nickname + ", gender=" + gender
				+ ", introduce=" + introduce + ", user_pic_path="
				+ user_pic_path + ", user_pic_name=" + user_pic_name + "]";
	}

}
