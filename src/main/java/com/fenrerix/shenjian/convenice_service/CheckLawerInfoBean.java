/*
 * One procuratorate in the lawyer appointment list: name, contact person, phone, address and map
 * position, all kept as strings. It is Serializable, so an entry can be passed to another screen
 * in an extra.
 */
package com.fenrerix.shenjian.convenice_service;

import java.io.Serializable;

/**
 * 律师预约列表中的一条：检察院、联系人、电话、地址和坐标
 */
public class CheckLawerInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jcyname;// 检察院名称
	private String name;// 联系人
	private String phone;
	private String address;
	/**
	 * The coordinates are text, so showing a map point needs them parsed to numbers first; a
	 * missing value stays null.
	 */
	private String latitude;
	private String longitude;

	public String getJcyname() {
		return jcyname;
	}

	public void setJcyname(String jcyname) {
		this.jcyname = jcyname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
