/*
 * One question-and-answer pair for the help list. Unlike the other beans here, it is not
 * Serializable, so it cannot be passed as a Serializable extra.
 */
package com.fenrerix.shenjian.settings_activity;

/**
 * 使用帮助中的一问一答
 */
public class UseHelpBean {

	private String issue;// 问题
	private String answer;// 回答

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
