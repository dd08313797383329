/*
 * Holds the ysgsinfo list of CaseDetailInfoBean entries that CaseDetailResultBean carries as its
 * results.
 */
package com.fenrerix.shenjian.bean;

import java.util.ArrayList;

public class CaseDetailInfo {
	private ArrayList<CaseDetailInfoBean> ysgsinfo;

	public ArrayList<CaseDetailInfoBean> getYsgsinfo() {
		return ysgsinfo;
	}

	public void setYsgsinfo(ArrayList<CaseDetailInfoBean> ysgsinfo) {
		this.ysgsinfo = ysgsinfo;
	}
}
