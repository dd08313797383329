/*
 * Response type that adds a list of notice items to the common ResponseResult fields. Its toString
 * shows that list, or null when it is unset.
 */
package com.fenrerix.shenjian.my_inbox;

import com.fenrerix.shenjian.bean.ItemMineNotice;
import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class DetailsMineNotice extends ResponseResult {
	private static final long serialVersionUID = 1L;
	private List<ItemMineNotice> data;

	/**
	 * @return the data
	 */
	public List<ItemMineNotice> getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<ItemMineNotice> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "DetailsMineNotice [data=" + data + "]";
	}

}
