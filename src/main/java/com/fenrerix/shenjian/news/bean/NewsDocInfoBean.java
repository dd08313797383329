package com.fenrerix.shenjian.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One document entry in a news list. Changing serialVersionUID makes instances serialized under
 * the old value fail to deserialize.
 */
public class NewsDocInfoBean implements Serializable {
    /**
     * serialVersionUID : 1658957483670997157
     */
    private static final long serialVersionUID = 1658957483670997157L;

    //	核心字段
    private int doc_id;
    private String doc_title;
    private String doc_summary;
    //	辅助字段
    //标题图个数
    private int title_pic;
    private String subtime;
    private String doc_auther;
    private String doc_from;
    //标题图数组
    private List<NewsDocTtitlePicBean> title_picList;

    /**
     * @return the doc_from
     */
    public String getDoc_from() {
        return doc_from;
    }

    /**
     * @param doc_from the doc_from to set
     */
    public void setDoc_from(String doc_from) {
        this.doc_from = doc_from;
    }

    /**
     * @return the subtime
     */
    public String getSubtime() {
        return subtime;
    }

    /**
     * @param subtime the subtime to set
     */
    public void setSubtime(String subtime) {
        this.subtime = subtime;
    }

    /**
     * @return the doc_auther
     */
    public String getDoc_auther() {
        return doc_auther;
    }

    /**
     * @param doc_auther the doc_auther to set
     */
    public void setDoc_auther(String doc_auther) {
        this.doc_auther = doc_auther;
    }

    /**
     * @return the doc_id
     */
    public int getDoc_id() {
        return doc_id;
    }

    /**
     * @param doc_id the doc_id to set
     */
    public void setDoc_id(int doc_id) {
        this.doc_id = doc_id;
    }

    /**
     * @return the doc_title
     */
    public String getDoc_title() {
        return doc_title;
    }

    /**
     * @param doc_title the doc_title to set
     */
    public void setDoc_title(String doc_title) {
        this.doc_title = doc_title;
    }

    /**
     * @return the doc_summary
     */
    public String getDoc_summary() {
        return doc_summary;
    }

    /**
     * @param doc_summary the doc_summary to set
     */
    public void setDoc_summary(String doc_summary) {
        this.doc_summary = doc_summary;
    }

    /**
     * @return the title_pic
     */
    public int getTitle_pic() {
        // title_pic is a count kept apart from title_picList, and nothing here keeps it equal to
        // the list's size. When the pictures themselves are used, take the size of the list.
        return title_pic;
    }

    /**
     * @param title_pic the title_pic to set
     */
    public void setTitle_pic(int title_pic) {
        this.title_pic = title_pic;
    }

    /**
     * @return the title_picList
     */
    public List<NewsDocTtitlePicBean> getTitle_picList() {
        return title_picList;
    }

    /**
     * @param title_picList the title_picList to set
     */
    public void setTitle_picList(List<NewsDocTtitlePicBean> title_picList) {
        // Stores the given list reference as it is; a null argument leaves title_picList null.
        this.title_picList = title_picList;
    }

    @Override
    public String toString() {
        // Prints title_picList through its own toString, so the output grows with the number of
        // pictures.
        return "NewsDocInfoBean [doc_id=" + doc_id + ", doc_title=" + doc_title + ", doc_summary=" + doc_summary
                + ", subtime=" + subtime + ", doc_auther=" + doc_auther + ", doc_from=" + doc_from + ", title_pic="
                + title_pic + ", title_picList=" + title_picList + "]";
    }

}
