package com.fenrerix.shenjian.login.bean;

import com.fenrerix.shenjian.bean.ChargeResult;

/**
 * 类说明：获取验证码的结果，data 为验证码
 */
public class VerificationCodeResult extends ChargeResult {
}
