/*
 * Reply body for the LAWYERLISTINGO request: the ResponseResult fields plus the list of handling
 * records that AppointmentInfoActivity hands to its adapter; results is null until it is set.
 */
package com.fenrerix.shenjian.appointment_info.activity;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class AppointmentInfoListBean extends ResponseResult {
	
	private static final long serialVersionUID = -2892376121469822864L;
	private List<AppointmentInfoListInfoBean> results;

	public List<AppointmentInfoListInfoBean> getResults() {
		return results;
	}

	public void setResults(List<AppointmentInfoListInfoBean> results) {
		this.results = results;
	}

	@Override
	public String toString() {
		return "AppointmentInfoListBean [results=" + results + "]";
	}

}
