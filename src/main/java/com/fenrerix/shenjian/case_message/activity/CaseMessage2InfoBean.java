/*
 * One case search result: the case number, title and content as plain strings. It is Serializable,
 * so a result can be handed to another screen in an extra.
 */
package com.fenrerix.shenjian.case_message.activity;

import java.io.Serializable;

/**
 * 案件搜索结果中的一条
 */
public class CaseMessage2InfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String slid;// 案件编号
	private String title;// 标题
	private String content;// 内容

	public String getSlid() {
		return slid;
	}

	public void setSlid(String slid) {
		this.slid = slid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
