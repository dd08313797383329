/*
 * Response wrapper with two independent lists: data of ItemMineAnswer entries and notice of
 * ItemMineNotice entries.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class MineAnswer extends ResponseResult{
	private List<ItemMineAnswer> data;
	private List<ItemMineNotice> notice;

	public List<ItemMineNotice> getNotice() {
		return notice;
	}

	public void setNotice(List<ItemMineNotice> notice) {
		this.notice = notice;
	}

	public List<ItemMineAnswer> getData() {
		return data;
	}

	public void setData(List<ItemMineAnswer> data) {
		this.data = data;
	}

	/**
	 * String concatenation calls each list's toString, and a list that was never set prints as
	 * null.
	 */
	@Override
	public String toString() {
		return "MineAnswer [data=" + data + ", notice=" + notice + "]";
	}
	
	
}
