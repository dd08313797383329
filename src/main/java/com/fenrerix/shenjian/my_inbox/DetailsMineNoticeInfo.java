/*
 * Serializable type with no fields beyond its fixed serialization id.
 */
package com.fenrerix.shenjian.my_inbox;

import java.io.Serializable;

/**
 * 我的通知详情
 */
public class DetailsMineNoticeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

}
