/*
 * One row of the case information list: its id, issuing unit, title and update time, all kept as
 * strings. It is Serializable, so it can be passed in extras.
 */
package com.fenrerix.shenjian.case_message.activity;

import java.io.Serializable;

/**
 * 检务信息列表中的一条
 */
public class CaseMessageInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String dwmc;// 单位名称
	private String title;// 标题
	/**
	 * The time is text, not a number; text order matches time order only while every value keeps
	 * this fixed-width form.
	 */
	private String updatetime;// 更新时间，如 2015-01-01 12:00:00

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDwmc() {
		return dwmc;
	}

	public void setDwmc(String dwmc) {
		this.dwmc = dwmc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

}
