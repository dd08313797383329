/*
 * Response model for the MAPLIST request: a ResponseResult carrying the list of
 * ProcuratorizlInfoBean entries, which the list screen reads through the public data field.
 */
package com.fenrerix.shenjian.procuratorial_map.activity;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class ProcuratorialMapBean extends ResponseResult{

	private static final long serialVersionUID = 1L;
	
	public List<ProcuratorizlInfoBean> data;

	public List<ProcuratorizlInfoBean> getData() {
		return data;
	}

	public void setData(List<ProcuratorizlInfoBean> data) {
		this.data = data;
	}


	@Override
	public String toString() {
		return "ProcuratorialMapBean [data=" + data + "]";
	}

	
	
}
