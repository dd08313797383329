package com.fenrerix.shenjian.bean;

/**
 * 类说明：贿赂犯罪线索提交结果，data 为新线索的编号
 */
public class BriberyCrimeBean extends ChargeResult {
}
