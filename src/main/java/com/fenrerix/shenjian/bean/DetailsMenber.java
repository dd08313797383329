/*
 * Holds one message: its content, two kinds of reply content, and submit and reply times kept as
 * long values.
 */
package com.fenrerix.shenjian.bean;

/**
 * 用于接收我的回复
 */
public class DetailsMenber {
	private String content;
	/**
	 * subtime and resubtime are primitive longs, so an unset time reads 0 rather than null.
	 */
	private long subtime;
	private long resubtime;
	private String recontent;// 反映信访的回复内容
	private String xhfz_content;//行贿犯罪的回复内容

	public String getXhfz_content() {
		return xhfz_content;
	}

	public void setXhfz_content(String xhfz_content) {
		this.xhfz_content = xhfz_content;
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

	public long getResubtime() {
		return resubtime;
	}

	public void setResubtime(long resubtime) {
		this.resubtime = resubtime;
	}

	public String getRecontent() {
		return recontent;
	}

	public void setRecontent(String recontent) {
		this.recontent = recontent;
	}

	@Override
	public String toString() {
		// Prints content, both times and recontent, but leaves out xhfz_content.
		return "DetailsMenber [content=" + content + ", subtime=" + subtime + ", resubtime=" + resubtime
				+ ", recontent=" + recontent + "]";
	}

}
