/*
 * Holds one page of law search results for ApiType.LAWQUERY: the total match count, the page's
 * entries, whether a next page exists, and the page number and size. LawQueryActivity reads
 * getCount for the result banner and getData for the rows.
 */
package com.fenrerix.shenjian.law_query;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class LawQueryListBean extends ResponseResult {

	private static final long serialVersionUID = 1L;

	private int count; // 信息总数
	private List<LawQueryInfoBean> data; // 列表数据
	private boolean havenext; // 是否有下一页
	private int pagerNow;// 当前页
	private int pagerSize;// 每页条数
	/**
	 * The empty constructor leaves count, pagerNow and pagerSize at 0 and data null until the
	 * setters fill them.
	 */
	public LawQueryListBean() {
		super();
	}

	public LawQueryListBean(int count, List<LawQueryInfoBean> data, boolean havenext,
			int pagerNow,int pagerSize) {
		super();
		this.count = count;
		this.data = data;
		this.havenext = havenext;
		this.pagerNow = pagerNow;
		this.pagerSize = pagerSize;
	}


	/**
	 * @return count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @param count
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @return data
	 */
	public List<LawQueryInfoBean> getData() {
		return data;
	}

	/**
	 * @param data
	 */
	public void setData(List<LawQueryInfoBean> data) {
		this.data = data;
	}

	/**
	 * @return havenext
	 */
	public boolean isHavenext() {
		return havenext;
	}

	/**
	 * @param havenext
	 */
	public void setHavenext(boolean havenext) {
		this.havenext = havenext;
	}

	/**
	 * @return pagerNow
	 */
	public int getpagerNow() {
		return pagerNow;
	}

	/**
	 * @param pagerNow
	 */
	public void setpagerNow(int pagerNow) {
		this.pagerNow = pagerNow;
	}

	/**
	 * @return pagerSize
	 */
	public int getpagerSize() {
		return pagerSize;
	}

	/**
	 * @param pagerSize
	 */
	public void setpagerSize(int pagerSize) {
		this.pagerSize = pagerSize;
	}

	@Override
	public String toString() {
		// Prints data through the list's own toString, so every entry appears in the output.
		return "CaseMessage2ListBean [count=" + count + ", data=" + data
				+ ", havenext=" + havenext + ", pagerNow=" + pagerNow
				+ ", pagerSize=" + pagerSize + "]";
	}

}
