/*
 * Response type that adds a list of case records to the common ResponseResult fields; the list
 * stays null until set.
 */
package com.fenrerix.shenjian.my_case.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.ArrayList;

public class QueryTask extends ResponseResult {

	private static final long serialVersionUID = 1L;
	private ArrayList<MyCaseBean> results;
	
	public ArrayList<MyCaseBean> getResults() {
		return results;
	}
	public void setResults(ArrayList<MyCaseBean> results) {
		this.results = results;
	}
}
