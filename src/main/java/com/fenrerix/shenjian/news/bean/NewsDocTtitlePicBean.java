/*
 * A serializable holder for one value, the path of an article's title picture, kept as given with
 * no checks.
 */
package com.fenrerix.shenjian.news.bean;

import java.io.Serializable;

/**
 * 类描述:文章的标题图，pic_path 为图片相对路径（以 / 开头）
 */
public class NewsDocTtitlePicBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pic_path;// 标题图路径

	public String getPic_path() {
		return pic_path;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}

}
