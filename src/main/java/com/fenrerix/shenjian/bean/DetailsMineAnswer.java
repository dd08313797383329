/*
 * Response wrapper whose data field holds a List of DetailsMenber entries, stored and returned as
 * given.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class DetailsMineAnswer extends ResponseResult {

	private static final long serialVersionUID = 1L;

	private List<DetailsMenber> data;

	public List<DetailsMenber> getData() {
		return data;
	}

	public void setData(List<DetailsMenber> data) {
		this.data = data;
	}
}
