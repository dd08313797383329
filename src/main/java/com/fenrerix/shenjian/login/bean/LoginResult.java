/*
 * Login reply: data from ChargeResult holds the session key, and tag holds the push tag.
 */
package com.fenrerix.shenjian.login.bean;

import com.fenrerix.shenjian.bean.ChargeResult;

/**
 * 类说明：登录结果，data 为会话标识 sessionKey，tag 为推送标签
 */
public class LoginResult extends ChargeResult {

	private static final long serialVersionUID = 1L;

	private String tag;// 推送标签

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
