/*
 * A serializable search hit. All three fields are strings, the id included, unlike the int ids in
 * the favourite beans.
 */
package com.fenrerix.shenjian.search;

import java.io.Serializable;

/**
 * 搜索结果中的一条：新闻有 doc_title，帖子有 post_title，doc_id 为其编号
 */
public class NewsSearchResultInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a string, so a caller that needs a number must parse it.
	 */
	private String doc_id;
	private String doc_title;
	private String post_title;

	public String getDoc_id() {
		return doc_id;
	}

	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}

	public String getDoc_title() {
		return doc_title;
	}

	public void setDoc_title(String doc_title) {
		this.doc_title = doc_title;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

}
