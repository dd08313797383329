/*
 * Column record mapped by xUtils to the table colum2, with the same fields as the class mapped to
 * colum. Fields are primitive ints, so unset numbers read as 0 rather than null. The constructor
 * fills everything except id, and no accessor exposes id, so only the database layer and toString
 * touch it.
 */
package com.fenrerix.shenjian.news.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The table name is the only thing that keeps these rows apart from those of the colum class.
 */
@Table(name = "colum2")
public class NewsMyColumnList2Bean {
    @Id
    private int id;//主键
    private int column_id;
    private int app_id;
    private String column_name;
    private int column_order;
    private int column_father;

    public NewsMyColumnList2Bean() {
    }

    /**
     * id stays at 0 here; nothing in this class assigns it.
     */
    public NewsMyColumnList2Bean(int column_id, int app_id, String column_name, int column_order, int column_father) {
        super();
        this.column_id = column_id;
        this.app_id = app_id;
        this.column_name = column_name;
        this.column_order = column_order;
        this.column_father = column_father;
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

    @Override
    public String toString() {
        return "NewsMyColumnListBean [id=" + id + ", column_id=" + column_id + ", app_id=" + app_id + ", column_name="
                + column_name + ", column_order=" + column_order + ", column_father=" + column_father + "]";
    }

}
