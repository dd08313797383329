/*
 * A serializable record of one organization's name plus its site, Weibo and WeChat addresses, all
 * plain strings kept as given.
 */
package com.fenrerix.shenjian.task_course;

import java.io.Serializable;

/**
 * 网站列表中的一个机构：名称、网站、微博、微信地址
 */
public class TaskCourseInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String web;
	/**
	 * These are null until set; nothing here supplies a default.
	 */
	private String weibo;
	private String weixin;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

}
