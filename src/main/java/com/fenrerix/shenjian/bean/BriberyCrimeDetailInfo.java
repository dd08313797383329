/*
 * Response wrapper whose data field holds an ArrayList of BriberyCrimeInfoBean records. The getter
 * returns the stored list itself, so changes made through it show up in this object.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.ArrayList;

public class BriberyCrimeDetailInfo extends ResponseResult{
	private static final long serialVersionUID = 1L;
	private ArrayList<BriberyCrimeInfoBean> data;

	public ArrayList<BriberyCrimeInfoBean> getData() {
		return data;
	}

	public void setData(ArrayList<BriberyCrimeInfoBean> data) {
		this.data = data;
	}
}
