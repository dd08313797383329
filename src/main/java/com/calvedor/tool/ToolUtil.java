package com.calvedor.tool;

/**
 * 工具类: the helpers of com.fenrerix.shenjian.util.ToolUtil, under this name too.
 */
public class ToolUtil extends com.fenrerix.shenjian.util.ToolUtil {
}
