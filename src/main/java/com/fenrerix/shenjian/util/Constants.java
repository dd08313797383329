package com.fenrerix.shenjian.util;

/*
 * 常量类
 */
public interface Constants {
	/*
	 * 每页请求数据的个数
	 */
	public static int PAGE_SIZE=10;
	/*
	 * 请求数据的页码
	 */
	public static int PAGE_NUBER=1;
	/*
	 * 个人密钥名称
	 */
	public static String PRIVATE_KEY="PRIVATEKEY";
	
	/*
	 * 字体大小
	 */
	public static int TEXT_SIZE=19;

}
