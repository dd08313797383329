/*
 * Holds one module entry: several ids, a type, a name and an order value. Every field is an int
 * except module_name.
 */
package com.fenrerix.shenjian.bean;

public class TypeDetails {

	/**
	 * The int fields default to 0 when never set, so a 0 read back cannot be told apart from a
	 * missing value.
	 */
	private int app_power_id;
	private int app_id;
	private int module_type;
	private int module_id;
	private String module_name;
	/**
	 * Stored as given; nothing in this class sorts by it.
	 */
	private int module_order;

	public int getApp_power_id() {
		return app_power_id;
	}

	public void setApp_power_id(int app_power_id) {
		this.app_power_id = app_power_id;
	}

	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public int getModule_type() {
		return module_type;
	}

	public void setModule_type(int module_type) {
		this.module_type = module_type;
	}

	public int getModule_id() {
		return module_id;
	}

	public void setModule_id(int module_id) {
		this.module_id = module_id;
	}

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public int getModule_order() {
		return module_order;
	}

	public void setModule_order(int module_order) {
		this.module_order = module_order;
	}

	@Override
	public String toString() {
		// Lists all six fields, so it reflects the full state of the entry.
		return "TypeDetails [app_power_id=" + app_power_id + ", app_id=" + app_id + ", module_type=" + module_type
				+ ", module_id=" + module_id + ", module_name=" + module_name + ", module_order=" + module_order + "]";
	}

	

}
