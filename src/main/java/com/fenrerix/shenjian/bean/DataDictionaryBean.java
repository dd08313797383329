/*
 * One code-and-name pair from the data dictionary; it is Serializable, so it can travel in an
 * Intent extra or a Bundle.
 */
package com.fenrerix.shenjian.bean;

import java.io.Serializable;

/**
 * 数据词典中的一项：xmbm 项目编码，xmmc 项目名称
 */
public class DataDictionaryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String xmbm;// 项目编码
	private String xmmc;// 项目名称

	public String getXmbm() {
		return xmbm;
	}

	public void setXmbm(String xmbm) {
		this.xmbm = xmbm;
	}

	public String getXmmc() {
		return xmmc;
	}

	public void setXmmc(String xmmc) {
		this.xmmc = xmmc;
	}

}
