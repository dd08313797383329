/*
 * Response bean that adds a list of CaseMessageInfoBean results to the fields inherited from
 * ResponseResult; its toString prints only that list.
 */
package com.fenrerix.shenjian.case_message.activity;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class CaseMessageListBean extends ResponseResult{

	private static final long serialVersionUID = -3988430757771049581L;
	private List<CaseMessageInfoBean> results;

	public List<CaseMessageInfoBean> getResults() {
		return results;
	}

	public void setResults(List<CaseMessageInfoBean> results) {
		this.results = results;
	}
	
	@Override
	public String toString() {
		return "CaseMessageListBean [results=" + results + "]";
	}
		
}
