/*
 * Adds an id, title, content and send time to DetailsMineNoticeInfo, so one notice item can be
 * used wherever that type is expected. That covers both the inbox list row and the detail screen.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.my_inbox.DetailsMineNoticeInfo;

/**
 * 我的通知（站内信）中的一条：标题、内容和发送时间。即 my_inbox 中的“我的通知详情”。
 */
public class ItemMineNotice extends DetailsMineNoticeInfo {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;// 标题
	private String content;// 内容
	private long subtime;// 发送时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public long getSubtime() {
		return subtime;
	}

	public void setSubtime(long subtime) {
		this.subtime = subtime;
	}

}
