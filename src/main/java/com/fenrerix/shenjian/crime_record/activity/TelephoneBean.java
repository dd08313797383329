/*
 * Reply of the phone lookup, whose data is the list of matching phone entries. Other reply fields
 * come from ResponseResult.
 */
package com.fenrerix.shenjian.crime_record.activity;

import com.fenrerix.shenjian.protocol.ResponseResult;
import java.util.List;

/**
 * 电话查询的结果集
 */
public class TelephoneBean extends ResponseResult {

	private static final long serialVersionUID = 1L;

	private List<TelephoneinfoBean> data;

	public List<TelephoneinfoBean> getData() {
		return data;
	}

	public void setData(List<TelephoneinfoBean> data) {
		this.data = data;
	}

}
