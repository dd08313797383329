/*
 * Response wrapper whose data field holds one UpdateCodeBean, null until setData is called.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

/**
 * 类说明：获取版本信息
 */
public class UpdateCode extends ResponseResult{

	private static final long serialVersionUID = 1L;
	private UpdateCodeBean data;

	public UpdateCodeBean getData() {
		return data;
	}

	public void setData(UpdateCodeBean data) {
		this.data = data;
	}

	/**
	 * Static accessor that returns the serialVersionUID constant, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
