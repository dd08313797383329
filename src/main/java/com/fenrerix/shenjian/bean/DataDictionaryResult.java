/*
 * Response wrapper whose results field holds an ArrayList of DataDictionaryBean entries. The list
 * is stored and returned as given, and it is null until set.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.ArrayList;

/**
 * 获取类型集合对应的结果集
 */
public class DataDictionaryResult extends ResponseResult{
	private static final long serialVersionUID = 1L;
	private ArrayList<DataDictionaryBean> results;

	public ArrayList<DataDictionaryBean> getResults() {
		return results;
	}

	public void setResults(ArrayList<DataDictionaryBean> results) {
		this.results = results;
	}
}
