/*
 * Response wrapper holding an ArrayList of UnitMemeberDetail entries plus a boolean hasnext flag.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.ArrayList;

public class UnitMember extends ResponseResult{
	private ArrayList<UnitMemeberDetail> data;
	
	/**
	 * A primitive boolean, so it reads false when the response never set it.
	 */
	private boolean hasnext;

	public boolean isHasnext() {
		return hasnext;
	}

	public void setHasnext(boolean hasnext) {
		this.hasnext = hasnext;
	}

	public ArrayList<UnitMemeberDetail> getData() {
		return data;
	}

	public void setData(ArrayList<UnitMemeberDetail> data) {
		this.data = data;
	}
	
	
}
