/*
 * A response bean that adds a list of user records to the code and messages from ResponseResult.
 */
package com.fenrerix.shenjian.personal.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;
import java.util.List;

/**
 * 个人信息结果集，data 中第一项为当前用户
 */
public class UserInfoListBean extends ResponseResult {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setData is called.
	 */
	private List<UserInfoBean> data;

	public List<UserInfoBean> getData() {
		return data;
	}

	public void setData(List<UserInfoBean> data) {
		this.data = data;
	}

}
