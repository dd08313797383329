/*
 * Response wrapper whose results field holds an ArrayList of LawyerInfoBean entries, null until
 * setResults is called.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.ArrayList;

/**
 * 类说明：律师登录信息及内部实现逻辑
 */
public class LawyerInfoResult extends ResponseResult{

	private static final long serialVersionUID = 1L;

	private ArrayList<LawyerInfoBean> results;

	public ArrayList<LawyerInfoBean> getResults() {
		return results;
	}

	public void setResults(ArrayList<LawyerInfoBean> results) {
		this.results = results;
	}
	
}
