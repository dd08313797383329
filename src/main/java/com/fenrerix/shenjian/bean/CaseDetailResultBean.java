/*
 * Response wrapper that adds one CaseDetailInfo to ResponseResult; the case entries themselves sit
 * in that object's ysgsinfo list.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

public class CaseDetailResultBean extends ResponseResult{
	private static final long serialVersionUID = 1L;
	private CaseDetailInfo results;

	public CaseDetailInfo getResults() {
		return results;
	}

	public void setResults(CaseDetailInfo results) {
		this.results = results;
	}
}
