/*
 * Shows each string of the given array as one plain text row, in array order.
 */
package com.fenrerix.shenjian.case_message.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 类型列表的适配器：每行显示一个名称。
 */
public class CaseMessageDocumentTypeAdapter extends ArrayAdapter<String> {

	public CaseMessageDocumentTypeAdapter(Context context, String[] types) {
		super(context, android.R.layout.simple_list_item_1, types);
	}

}
