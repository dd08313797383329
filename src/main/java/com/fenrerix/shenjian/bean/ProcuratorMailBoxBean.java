package com.fenrerix.shenjian.bean;

/**
 * 类说明：检察邮箱提交结果，data 为新信件的编号
 */
public class ProcuratorMailBoxBean extends ChargeResult {
}
