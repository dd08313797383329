/*
 * Reply body for LAWYERLIST: the ResponseResult fields plus one page of AppointmentMoreBean rows,
 * which AppointmentListActivity either shows as a fresh list or appends to the current one.
 */
package com.fenrerix.shenjian.appointment_info.activity;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class AppointmentListBean extends ResponseResult {

	private static final long serialVersionUID = 3396520603592113498L;
	private List<AppointmentMoreBean> results;

	public List<AppointmentMoreBean> getResults() {
		return results;
	}

	public void setResults(List<AppointmentMoreBean> results) {
		this.results = results;
	}

	@Override
	public String toString() {
		return "AppointmentListBean [results=" + results + "]";
	}

}
