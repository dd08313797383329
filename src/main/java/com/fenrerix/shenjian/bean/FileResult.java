/*
 * Adds nothing to ResponseResult except a serialVersionUID of 1.
 */
package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

/**
 * 类说明：文件上传结果集
 */
public class FileResult extends ResponseResult{
	private static final long serialVersionUID = 1L;
}
