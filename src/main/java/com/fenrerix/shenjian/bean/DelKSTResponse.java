package com.fenrerix.shenjian.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

/**
 * 用于删除反映信访列表的回复结果:用于接收操作成功和失败
 */
public class DelKSTResponse extends ResponseResult{
}
