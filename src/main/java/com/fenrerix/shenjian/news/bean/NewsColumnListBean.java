/*
 * One news column entry: id, column id, app id, name, order and parent value, kept in boxed
 * Integer fields so an unset field stays null. The int getters unbox, so on an object made with
 * the no-arg constructor a getter throws NullPointerException until the matching setter has run.
 */
package com.fenrerix.shenjian.news.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.fenrerix.shenjian.protocol.ResponseResult;

public class NewsColumnListBean extends ResponseResult {
    /**
     * serialVersionUID : -1932481227768308123
     */
    private static final long serialVersionUID = -1932481227768308123L;
    /**
     * Marks id as the primary-key field for the xUtils database layer.
     */
    @Id
    private Integer id;//主键

    private Integer column_id;
    private Integer app_id;
    private String column_name;
    private Integer column_order;
    private Integer column_father;

    public NewsColumnListBean() {
    }

    /**
     * Autoboxes each primitive argument into its Integer field, so every getter returns without
     * error on an object built here.
     */
    public NewsColumnListBean(int id, int column_id, int app_id, String column_name, int column_order,
            int column_father) {
        super();
        this.id = id;
        this.column_id = column_id;
        this.app_id = app_id;
        this.column_name = column_name;
        this.column_order = column_order;
        this.column_father = column_father;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColumn_id() {
        return column_id;
    }

    public void setColumn_id(int column_id) {
        this.column_id = column_id;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public int getColumn_order() {
        return column_order;
    }

    public void setColumn_order(int column_order) {
        this.column_order = column_order;
    }

    public int getColumn_father() {
        return column_father;
    }

    public void setColumn_father(int column_father) {
        this.column_father = column_father;
    }

    /**
     * Labels each field by name and prints null for any field still unset.
     */
    @Override
    public String toString() {
        return "NewsColumnListBean [id=" + id + ", column_id=" + column_id + ", app_id=" + app_id + ", column_name="
                + column_name + ", column_order=" + column_order + ", column_father=" + column_father + "]";
    }
}
