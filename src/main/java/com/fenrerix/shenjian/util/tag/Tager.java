/*
 * Pairs an index with a path string, both set once in the constructor and only read afterwards.
 */
package com.fenrerix.shenjian.util.tag;

public class Tager {

	private int index;
	private String path;

	public Tager(int index, String path) {
		this.index = index;
		this.path = path;
	}

	public int getIndex() {
		return index;
	}

	public String getPath() {
		return path;
	}
}
