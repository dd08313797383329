/*
 * Response type for the LSYYLIST request: it carries the list of records in the public data field,
 * which the list screen reads directly.
 */
package com.fenrerix.shenjian.convenice_service;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class CheckLawerBean extends ResponseResult{

	private static final long serialVersionUID = 1L;

	public List<CheckLawerInfoBean> data;

	public List<CheckLawerInfoBean> getData() {
		return data;
	}

	public void setData(List<CheckLawerInfoBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// The label printed here differs from this class's name.
		return "ProcuratorialMapBean [data=" + data + "]";
	}

}
