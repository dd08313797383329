/*
 * Serializable holder for one page of news documents, together with the page number, row count,
 * column id and app id that come with it.
 */
package com.fenrerix.shenjian.news.activity;

import com.fenrerix.shenjian.news.bean.NewsDocInfoBean;

import java.io.Serializable;
import java.util.List;

public class DocListBean implements Serializable {
	/**
	 * Fixed so that instances serialized earlier can still be read back. Changing it breaks that.
	 */
	private static final long serialVersionUID = 3144549216619099316L;
	private int page;
	/**
	 * May be null or empty. News2Fragment checks for both before it appends a further page.
	 */
	private List<NewsDocInfoBean> docList;
	private String column_id;
	private String app_id;
	private int rows;
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public List<NewsDocInfoBean> getDocList() {
		return docList;
	}

	public void setDocList(List<NewsDocInfoBean> docList) {
		this.docList = docList;
	}

	public String getColumn_id() {
		return column_id;
	}

	public void setColumn_id(String column_id) {
		this.column_id = column_id;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	@Override
	public String toString() {
		return "NewsProduct [page=" + page + ", docList=" + docList
				+ ", column_id=" + column_id + ", app_id=" + app_id
				+ ", rows=" + rows + "]";
	}

}
