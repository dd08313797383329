/*
 * Response wrapper whose data field holds a List of VideoInterviewMember entries, null until
 * setData is called.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class DetailsVideoAnswer extends ResponseResult{

	private List<VideoInterviewMember> data;

	public List<VideoInterviewMember> getData() {
		return data;
	}

	public void setData(List<VideoInterviewMember> data) {
		this.data = data;
	}


	
	
}
