/*
 * Version info from the server: the version code, the version name and the package path. All three
 * fields are strings. A code read from the server must be parsed before any numeric comparison.
 */
package com.fenrerix.shenjian.bean;

import java.io.Serializable;

/**
 * 类说明：版本信息。version 为版本编号，ios_version 为版本名称，path 为安装包路径
 */
public class UpdateCodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;// 版本编号
	private String ios_version;// 版本名称
	private String path;// 安装包路径

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getIos_version() {
		return ios_version;
	}

	public void setIos_version(String ios_version) {
		this.ios_version = ios_version;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
