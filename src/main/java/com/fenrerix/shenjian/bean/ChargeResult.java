/*
 * A server reply carrying one string in data, on top of the common reply fields of ResponseResult.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

/**
 * 类说明：提交结果，data 为新记录的编号（或权限、未读标记等服务端返回的单个值）
 */
public class ChargeResult extends ResponseResult {

	private static final long serialVersionUID = 1L;

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
