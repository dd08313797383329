/*
 * Response type that adds a data list of MyselfCollectPostInfoBean items to what ResponseResult
 * already carries; getData returns null until setData has run.
 */
package com.fenrerix.shenjian.personal.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class MyselfCollectPostBean extends ResponseResult {
	
	private static final long serialVersionUID = 1L;
	
	private List<MyselfCollectPostInfoBean> data;

	public List<MyselfCollectPostInfoBean> getData() {
		return data;
	}

	public void setData(List<MyselfCollectPostInfoBean> data) {
		this.data = data;
	}

}
