package com.fenrerix.shenjian.bean;

/**
 * 
 * 类说明：视频反映
 * 
 */
public class VideoInterViewResult extends ChargeResult {
}
