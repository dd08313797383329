/*
 * Response wrapper whose data field holds a List of MeetProMember entries, stored and returned
 * without copying.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class DetailsMeetAnswer extends ResponseResult{
	private List<MeetProMember> data;

	public List<MeetProMember> getData() {
		return data;
	}

	public void setData(List<MeetProMember> data) {
		this.data = data;
	}


	
	
}
