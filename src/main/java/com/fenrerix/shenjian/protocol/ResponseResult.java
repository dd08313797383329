/*
 * Holds the result code and two message texts that all responses share. Subclasses add their own
 * data fields.
 */
package com.fenrerix.shenjian.protocol;

import java.io.Serializable;

/**
 * 返回结果的基类: every response bean extends it.
 */
public class ResponseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	private String message;

	/**
	 * The no-argument form lets a bean be built first and have its fields set afterwards.
	 */
	public ResponseResult() {
	}

	/**
	 * Builds a result without a server reply, e.g. a no-network code with both messages empty.
	 */
	public ResponseResult(String code, String msg, String message) {
		this.code = code;
		this.msg = msg;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
