/*
 * One image attached to a reply: its file name and the server path to download it from. It is
 * Serializable, so it can be passed in extras.
 */
package com.fenrerix.shenjian.bean;

import java.io.Serializable;

/**
 * 回复详情中附带的一张图片：文件名和服务端的下载路径
 */
public class JpgPicture implements Serializable {

	private static final long serialVersionUID = 1L;

	private String file_name;// 文件名
	private String file_path;// 下载路径

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

}
