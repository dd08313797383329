/*
 * One entry in the user's message list: the module it was sent to, whether a reply is still
 * unseen, and the send and reply times. It is Serializable, so it can be passed between screens.
 */
package com.fenrerix.shenjian.bean;

import java.io.Serializable;

/**
 * 我的留言列表中的一条。resubtime 为回复时间，未回复时为空或 0；status 为 1 表示有未查看的回复
 */
public class ItemMineAnswer implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int module_id;// 模块编号
	private String module_name;// 模块名称
	private int status;// 查看状态
	private long subtime;// 发送时间
	/**
	 * A boxed Long so that no reply can be null; check for null before unboxing, and also for 0.
	 */
	private Long resubtime;// 回复时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getModule_id() {
		return module_id;
	}

	public void setModule_id(int module_id) {
		this.module_id = module_id;
	}

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getSubtime() {
		return subtime;
	}

	public void setSubtime(long subtime) {
		this.subtime = subtime;
	}

	public Long getResubtime() {
		return resubtime;
	}

	public void setResubtime(Long resubtime) {
		this.resubtime = resubtime;
	}

}
