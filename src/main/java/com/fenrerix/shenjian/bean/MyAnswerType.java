/*
 * Response wrapper whose data field holds an ArrayList of TypeDetails entries, null until setData
 * is called.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.ArrayList;

public class MyAnswerType extends ResponseResult {
	private ArrayList<TypeDetails> data;

	public ArrayList<TypeDetails> getData() {
		return data;
	}

	public void setData(ArrayList<TypeDetails> data) {
		this.data = data;
	}
}
