/*
 * One law search result: the article id, title and content, all kept as strings. It is
 * Serializable, so a result can be handed to a detail screen in an extra.
 */
package com.fenrerix.shenjian.law_query;

import java.io.Serializable;

/**
 * 法规查询结果中的一条
 */
public class LawQueryInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is kept as text, as it comes in the reply.
	 */
	private String article_id;
	private String article_title;
	private String article_content;

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	public String getArticle_content() {
		return article_content;
	}

	public void setArticle_content(String article_content) {
		this.article_content = article_content;
	}

}
