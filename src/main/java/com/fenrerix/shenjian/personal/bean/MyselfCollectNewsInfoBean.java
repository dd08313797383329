/*
 * A serializable record of one favourite news article: its numeric id and its title.
 */
package com.fenrerix.shenjian.personal.bean;

import java.io.Serializable;

/**
 * 我收藏的一篇新闻
 */
public class MyselfCollectNewsInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 until it is set.
	 */
	private int doc_id;
	private String doc_title;

	public int getDoc_id() {
		return doc_id;
	}

	public void setDoc_id(int doc_id) {
		this.doc_id = doc_id;
	}

	public String getDoc_title() {
		return doc_title;
	}

	public void setDoc_title(String doc_title) {
		this.doc_title = doc_title;
	}

}
