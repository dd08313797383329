/*
 * Holds one page of the case list returned by the server for the CASEMSG2 request. The activity
 * reads count for the search result label and data for the rows. The other fields carry paging
 * details as received.
 */
package com.fenrerix.shenjian.case_message.activity;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

/**
 * 后台返回的案件信息列表
 */

public class CaseMessage2ListBean extends ResponseResult {

	/**
	 * Fixes the serialization version, so this class stays compatible with serialized forms of
	 * ResponseResult subclasses written earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Total number of matches reported by the server; the activity shows it only when a keyword is
	 * active and the value is nonzero.
	 */
	private int	count;
	/**
	 * The rows of this page; the activity either adopts this list whole or appends it to its own.
	 */
	private List<CaseMessage2InfoBean> data;
	private boolean havenext;
	private int pagerNow;
	private int pagerSize;
	private int type;


	public CaseMessage2ListBean() {
		super();
	}

	/**
	 * Sets every field at once; the no-argument constructor leaves them at their defaults.
	 */
	public CaseMessage2ListBean(int count, List<CaseMessage2InfoBean> data,
			boolean havenext, int pagerNow, int pagerSize, int type) {
		super();
		this.count = count;
		this.data = data;
		this.havenext = havenext;
		this.pagerNow = pagerNow;
		this.pagerSize = pagerSize;
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<CaseMessage2InfoBean> getData() {
		return data;
	}

	public void setData(List<CaseMessage2InfoBean> data) {
		this.data = data;
	}

	public boolean isHavenext() {
		return havenext;
	}

	public void setHavenext(boolean havenext) {
		this.havenext = havenext;
	}

	public int getpagerNow() {
		return pagerNow;
	}

	public void setpagerNow(int pagerNow) {
		this.pagerNow = pagerNow;
	}

	public int getpagerSize() {
		return pagerSize;
	}

	public void setpagerSize(int pagerSize) {
		this.pagerSize = pagerSize;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Includes the toString of each row in data, so it grows with the page size.
		return "CaseMessage2ListBean [count=" + count + ", data=" + data
				+ ", havenext=" + havenext + ", pagerNow=" + pagerNow
				+ ", pagerSize=" + pagerSize + ", type=" + type + "]";
	}

}
