/*
 * A serializable record of one favourite post: its numeric id and its title.
 */
package com.fenrerix.shenjian.personal.bean;

import java.io.Serializable;

/**
 * 我收藏的一篇帖子
 */
public class MyselfCollectPostInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 until it is set.
	 */
	private int post_id;
	private String post_title;

	public int getPost_id() {
		return post_id;
	}

	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

}
