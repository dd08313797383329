/*
 * Response wrapper that carries the same DetailsMenber entries as DetailsMineAnswer, declared here
 * as an ArrayList.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.ArrayList;

public class EmailDetailInfo extends ResponseResult{
	private static final long serialVersionUID = 1L;
	private ArrayList<DetailsMenber> data;

	public ArrayList<DetailsMenber> getData() {
		return data;
	}

	public void setData(ArrayList<DetailsMenber> data) {
		this.data = data;
	}
}
