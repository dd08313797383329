/*
 * Column record mapped by xUtils to the table colum, holding a column id, app id, name, order and
 * parent value as primitives that default to 0 or null. The five-argument constructor copies each
 * value and leaves id for the database layer; toString is the only code here that reads id.
 */
package com.fenrerix.shenjian.news.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

	/**
	 * Table name colum; the parallel class maps the same fields to colum2.
	 */
	@Table(name = "colum")
	public class NewsMyColumnListBean {
	    /**
	     * Primary-key field for xUtils; no setter exists, so within this class it stays 0 unless
	     * the database layer writes it.
	     */
	    @Id
	    private int id;//主键
	    private int column_id;
	    private int app_id;
	    private String column_name;
	    private int column_order;
	    private int column_father;

	    public NewsMyColumnListBean() {
	    }

	    public NewsMyColumnListBean(int column_id, int app_id, String column_name, int column_order, int column_father) {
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
