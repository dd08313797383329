/*
 * Response wrapper whose data field carries the list of news column entries on top of what
 * ResponseResult holds; the getter and setter just pass that list through.
 */
package com.fenrerix.shenjian.news.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class NewsColumnBean extends ResponseResult {
    /**
     * serialVersionUID : 6762104677339478501
     */
    private static final long serialVersionUID = 6762104677339478501L;
    /**
     * 请求结果对象
     */
    private List<NewsColumnListBean> data;

    public List<NewsColumnListBean> getData() {
        return data;
    }

    public void setData(List<NewsColumnListBean> data) {
        this.data = data;
    }

}
