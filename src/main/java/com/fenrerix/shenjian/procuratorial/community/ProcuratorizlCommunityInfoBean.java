/*
 * One community post as sent by the server: ids, title, content, post time, nickname and avatar
 * path, with plain getters and setters. The list adapter reads content, nickname, post_time
 * (formatted by ToolUtil.getStrTime) and user_pic_path (appended to ApiType.imageUlr, or replaced
 * by a default image when null). Being Serializable with a fixed serialVersionUID, instances can
 * travel in bundles or Intent extras, and field changes must stay compatible with instances
 * serialized earlier.
 */
package com.fenrerix.shenjian.procuratorial.community;

import java.io.Serializable;

/**
 * @API 检察交流Bean
 * @Package com.fenrerix.shenjian.procuratorial.community
 * @Class ProcuratorizlCommunityInfoBean
 */
public class ProcuratorizlCommunityInfoBean implements Serializable {

    /**
     * Kept fixed so the serialized form stays readable across builds as long as the fields remain
     * compatible.
     */
    private static final long serialVersionUID = 8270022532879564413L;
    private int post_id;
    private String post_title;
    private String post_content;
    private int user_id;
    private int app_id;
    /**
     * Stored as a long; its unit is whatever ToolUtil.getStrTime expects.
     */
    private long post_time;
    private int post_father_id;
    private String nickname;
    /**
     * May be null; the adapter then shows the bundled default avatar instead of loading a URL.
     */
    private String user_pic_path;
    private String user_pic_name;

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getPost_content() {
        return post_content;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public long getPost_time() {
        return post_time;
    }

    public void setPost_time(long post_time) {
        this.post_time = post_time;
    }

    public int getPost_father_id() {
        return post_father_id;
    }

    public void setPost_father_id(int post_father_id) {
        this.post_father_id = post_father_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_pic_path() {
        return user_pic_path;
    }

    public void setUser_pic_path(String user_pic_path) {
        this.user_pic_path = user_pic_path;
    }

    public String getUser_pic_name() {
        return user_pic_name;
    }

    public void setUser_pic_name(String user_pic_name) {
        this.user_pic_name = user_pic_name;
    }

    /**
     * Lists every field, for logging.
     */
    @Override
    public String toString() {
        return "ProcuratorizlCommunityInfoBean [post_id=" + post_id
                + ", post_title=" + post_title + ", post_content="
                + post_content + ", user_id=" + user_id + ", app_id=" + app_id
                + ", post_time=" + post_time + ", post_father_id="
                + post_father_id + ", nickname=" + nickname
                + ", user_pic_path=" + user_pic_path + ", user_pic_name="
                + user_pic_name + "]";
    }

}
