/*
 * A serializable record of one place on the map, with every field a plain string.
 */
package com.fenrerix.shenjian.procuratorial_map.activity;

import java.io.Serializable;

/**
 * 地图上的一个检察院（或举报中心）：名称、电话、地址和坐标
 */
public class ProcuratorizlInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String tel;
	private String address;
	/**
	 * Latitude and longitude are kept as text. A caller must parse them to numbers before using
	 * them as coordinates, and nothing here checks that they are present or valid.
	 */
	private String latitude;
	private String longitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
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
