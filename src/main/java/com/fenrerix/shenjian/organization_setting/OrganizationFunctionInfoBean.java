/*
 * A serializable record of one organization: name, web address and code, all plain strings with no
 * parsing.
 */
package com.fenrerix.shenjian.organization_setting;

import java.io.Serializable;

/**
 * 机构职能中的一个机构：名称、网页地址和编码（如 A-1，“-”前为类别）
 */
public class OrganizationFunctionInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * The address is stored exactly as set; nothing here checks or normalizes it.
	 */
	private String web;
	private String code;// 编码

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
