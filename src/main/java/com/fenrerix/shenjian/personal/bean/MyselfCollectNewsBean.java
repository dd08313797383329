/*
 * Response type that adds a data list of MyselfCollectNewsInfoBean items to the fields inherited
 * from ResponseResult; getData returns null until setData has run.
 */
package com.fenrerix.shenjian.personal.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class MyselfCollectNewsBean extends ResponseResult {
	
	private static final long serialVersionUID = -5602418312696067753L;
	
	private List<MyselfCollectNewsInfoBean> data;

	public List<MyselfCollectNewsInfoBean> getData() {
		return data;
	}

	public void setData(List<MyselfCollectNewsInfoBean> data) {
		this.data = data;
	}

	
}
