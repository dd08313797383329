package com.fenrerix.shenjian.util;

import java.util.UUID;

/**
 * 生成唯一的文件名
 */
public class ProduceUUID {

	/**
	 * A random UUID without dashes, 32 hex digits.
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
