/*
 * Response wrapper for focus images: data holds the list of focus-image entries, each a document
 * id with a picture path and title, and toString prints that list through each entry's own
 * toString.
 */
package com.fenrerix.shenjian.news.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

/**
 * 类描述: 焦点图
 */
public class NewsFocuseBean extends ResponseResult {

    /**
     * serialVersionUID : -113409437800808627
     */
    private static final long serialVersionUID = -113409437800808627L;
    /**
     * 请求返回焦点图对象
     */
    private List<NewsFocuseImageUrlBean> data;

    public List<NewsFocuseImageUrlBean> getData() {
        return data;
    }

    public void setData(List<NewsFocuseImageUrlBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "NewsFocuseBean [data=" + data + "]";
    }
}
