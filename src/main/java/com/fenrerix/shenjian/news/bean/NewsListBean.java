/*
 * Response wrapper whose data field carries a single DocListBean rather than a list; getData and
 * setData pass that object through, and toString prints it under the label NewsBean.
 */
package com.fenrerix.shenjian.news.bean;

import com.fenrerix.shenjian.news.activity.DocListBean;
import com.fenrerix.shenjian.protocol.ResponseResult;

public class NewsListBean extends ResponseResult {
    /**
     * serialVersionUID : -6666999204709360291
     */
    private static final long serialVersionUID = -6666999204709360291L;
    /**
     * 请求结果对象
     */
    private DocListBean data;

    /**
     * @return the data
     */
    public DocListBean getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(DocListBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "NewsBean [data=" + data + "]";
    }

}
