package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

/**
 * 类说明：检察邮箱提交结果，data 为新信件的编号
 */
public class ProcuratorMailBoxBean extends ResponseResult {

	private static final long serialVersionUID = 1L;

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
