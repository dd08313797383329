package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

/**
 * 类说明：贿赂犯罪线索提交结果，data 为新线索的编号
 */
public class BriberyCrimeBean extends ResponseResult {

	private static final long serialVersionUID = 1L;

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
