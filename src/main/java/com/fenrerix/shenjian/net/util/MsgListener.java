/*
 * Callback that gets a message with its source, an action name and optional extra values.
 */
package com.fenrerix.shenjian.net.util;

/**
 *         消息监听
 */
public interface MsgListener {
	public void onMsg(Object o,String action,Object... objects);
}
