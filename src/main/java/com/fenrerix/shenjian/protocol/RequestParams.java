package com.fenrerix.shenjian.protocol;

import android.content.Context;

import java.util.HashMap;

/**
 * 请求参数
 * Every value is sent as a string. A file to upload is stored under
 * NetworkHelper.Post_Entity_File_Data + the part name, with its path as the value.
 */
public class RequestParams extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;

	public RequestParams() {
		super();
	}

	/**
	 * The context is not needed to build the parameters.
	 */
	public RequestParams(Context context) {
		super();
	}

	public String put(String key, int value) {
		return put(key, String.valueOf(value));
	}

	public String pug(String key, String value) {
		return put(key, value);
	}

	/**
	 * 上传文件: the multipart body gets a file part named name.
	 */
	public String putFile(String name, String filePath) {
		return put(NetworkHelper.Post_Entity_File_Data + name, filePath);
	}
}
