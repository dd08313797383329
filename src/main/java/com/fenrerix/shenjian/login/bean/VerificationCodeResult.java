package com.fenrerix.shenjian.login.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

/**
 * 类说明：获取验证码的结果，data 为验证码
 */
public class VerificationCodeResult extends ResponseResult {

	private static final long serialVersionUID = 1L;

	private String data;// 验证码

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
