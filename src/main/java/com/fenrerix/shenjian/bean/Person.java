/*
 * Holds one person entry with four String fields: an id, a kst_id, a name and an idcode, each
 * stored and returned unchanged.
 */
package com.fenrerix.shenjian.bean;

public class Person {
	private String person_id;
	/**
	 * A String here, matching BriberyCrimeInfoBean, whose perList holds Person entries.
	 */
	private String kst_id;
	private String person_name;
	private String person_idcode;

	public String getPerson_id() {
		return person_id;
	}

	public void setPerson_id(String person_id) {
		this.person_id = person_id;
	}

	public String getKst_id() {
		return kst_id;
	}

	public void setKst_id(String kst_id) {
		this.kst_id = kst_id;
	}

	public String getPerson_name() {
		return person_name;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public String getPerson_idcode() {
		return person_idcode;
	}

	public void setPerson_idcode(String person_idcode) {
		this.person_idcode = person_idcode;
	}
}
