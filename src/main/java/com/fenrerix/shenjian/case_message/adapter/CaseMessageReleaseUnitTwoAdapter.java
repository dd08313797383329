/*
 * Second column of the issuing-unit picker; it adds nothing to the first-column adapter, so it
 * takes the same data and rows.
 */
package com.fenrerix.shenjian.case_message.adapter;

import android.content.Context;

import com.fenrerix.shenjian.bean.UnitMemeberDetail;

import java.util.ArrayList;

/**
 * 发布单位第二列（市级单位）的适配器，行的样式同第一列。
 */
public class CaseMessageReleaseUnitTwoAdapter extends CaseMessageReleaseUnitOneAdapter {

	public CaseMessageReleaseUnitTwoAdapter(Context context, ArrayList<UnitMemeberDetail> data) {
		super(context, data);
	}

}
