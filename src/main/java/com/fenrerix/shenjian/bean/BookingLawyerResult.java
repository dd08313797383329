/*
 * Response wrapper that adds one BookingLawyerBean, in its results field, to what ResponseResult
 * already holds.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

/**
 * 预约法务组结果集
 */
public class BookingLawyerResult extends ResponseResult{
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setResults is called.
	 */
	private BookingLawyerBean results;

	public BookingLawyerBean getResults() {
		return results;
	}

	public void setResults(BookingLawyerBean results) {
		this.results = results;
	}
	
	
}
