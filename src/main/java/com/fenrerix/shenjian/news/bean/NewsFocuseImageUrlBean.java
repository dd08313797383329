/*
 * One focus-image entry linking a news document id to a picture URL and an optional title; the
 * fields are plain state, set through a constructor or the setters and printed by toString.
 */
package com.fenrerix.shenjian.news.bean;

import java.io.Serializable;

/**
 * 类描述:焦点图对象
 */
public class NewsFocuseImageUrlBean implements Serializable {

    /**
     * serialVersionUID : 9198888635460611216
     */
    private static final long serialVersionUID = 9198888635460611216L;

    /**
     * 新闻的ID
     */
    private int doc_id;
    /**
     * 焦点图URL
     */
    private String pic_path;
    /**
     * 焦点图标题
     */
    private String doc_title;

    /**
     * Leaves doc_id at 0 and both strings null until the setters run.
     */
    public NewsFocuseImageUrlBean() {
    }

    /**
     * Leaves doc_title null, so getDoc_title returns null and toString prints doc_title=null until
     * setDoc_title runs.
     */
    public NewsFocuseImageUrlBean(int doc_id, String pic_path) {
        this.doc_id = doc_id;
        this.pic_path = pic_path;
    }

    public NewsFocuseImageUrlBean(int doc_id, String pic_path, String doc_title) {
        this.doc_id = doc_id;
        this.pic_path = pic_path;
        this.doc_title = doc_title;
    }

    public int getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(int doc_id) {
        this.doc_id = doc_id;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public String getDoc_title() {
        return doc_title;
    }

    public void setDoc_title(String doc_title) {
        this.doc_title = doc_title;
    }

    @Override
    public String toString() {
        return "NewsFocuseImageUrlBean [doc_id=" + doc_id + ", pic_path=" + pic_path + ", doc_title=" + doc_title + "]";
    }
}
